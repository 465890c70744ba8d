package com.pelnoria.apeapp.core;

/**
 * Interface for use by objects which can provide a description string
 */
public interface Describable {

    /**
     * Generate a description string
     *
     * @return a description string of this object
     */
    public String describe();
}
