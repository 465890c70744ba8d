package com.pelnoria.apeapp.core;

/**
 * A mutable value holder.
 */
public interface MutableValueHolder<T> extends ValueHolder<T> {

    /**
     * Same contract as ValueHolder.getValue, redeclared beside its setter.
     */
    @Override
    public T getValue();

    /**
     * Sets a new value for the underlying value
     *
     * @param value The value to set
     */
    public void setValue(T value);
}
