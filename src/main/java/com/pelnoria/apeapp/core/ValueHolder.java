package com.pelnoria.apeapp.core;

public interface ValueHolder<T> {

    /**
     * Lets callers tell an absent value apart from a present one.
     */
    public default boolean hasValue() {
        return true;
    }

    /**
     * Returns the actual underlying value.
     *
     * @return the contained value
     */
    public T getValue();
}
