/*
 * Sets a ToggleSwitch's whenToggled callback and returns the same switch, so the call can be
 * chained.
 */
package com.dorsatec.acidapechess;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ToggleListeners {
    public static final <T extends ToggleSwitch> T withToggled(T toggle, Function1<? super ToggleSwitch, Unit> callback) {
        toggle.setWhenToggled(callback);
        return toggle;
    }
}
