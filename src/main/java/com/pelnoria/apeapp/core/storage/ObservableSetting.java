/*
 * Contract for a readable, writable setting value that accepts a callback to run on change.
 */
package com.pelnoria.apeapp.core.storage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface ObservableSetting<T> {
    T getSettingsValue();

    void setSettingsValue(T value);

    void setSettingsValueNotify(Function0<Unit> notify);
}
