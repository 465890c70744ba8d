/*
 * Combines a readable, change-notifying value with a writable holder; the two-way binding helpers
 * take this type.
 */
package com.pelnoria.apeapp.core.observable2;

import com.pelnoria.apeapp.core.MutableValueHolder;

public interface MutableObservable2<T> extends ObservableValue<T>, MutableValueHolder<T> {
}
