/*
 * Change callback handed to the fractional-minutes state in TimeControlPicker. It ignores the new
 * flag and re-runs refreshPickers, so the minutes stepper's range, formatter and index follow the
 * mode. invoke returns Unit.
 */
package com.dorsatec.acidapechess.picker;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class RefreshOnToggle extends Lambda implements Function2 {
    public static final RefreshOnToggle INSTANCE = new RefreshOnToggle();

    RefreshOnToggle() {
        super(2);
    }

    public final void refreshOnToggle(TimeControlPicker timeControlPicker, boolean enabled) {
        TimeControlPicker.refreshPickersOf(timeControlPicker);
    }

    @Override
    public Object invoke(Object timeControlPicker, Object enabled) {
        refreshOnToggle((TimeControlPicker) timeControlPicker, (Boolean) enabled);
        return Unit.INSTANCE;
    }
}
