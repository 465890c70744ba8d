/*
 * Single-method supplier interface whose get returns a value of type T.
 */
package com.pelnoria.apeapp.core;

public interface Provider<T> {
    T get();
}
