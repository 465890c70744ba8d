/*
 * Receives emitted values; returning false from consume makes the observable drop this subscriber.
 */
package com.pelnoria.apeapp.core.events;

public interface Subscriber<T> {
    boolean consume(T value);
}
