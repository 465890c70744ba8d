/*
 * Read side of an observable: a value holder plus an event that announces changes, with no
 * payload, so listeners re-read the value.
 */
package com.pelnoria.apeapp.core.observable2;

import com.pelnoria.apeapp.core.ValueHolder;
import com.pelnoria.apeapp.core.events.Subscribable;

import kotlin.Unit;

public interface ObservableValue<T> extends ValueHolder<T> {
    Subscribable<Unit> getOnChanged();
}
