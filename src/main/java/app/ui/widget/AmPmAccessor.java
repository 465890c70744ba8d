/*
 * Maps a TimePickerDialog to a mutable property reference bound to that dialog's hour field's
 * useAmPm flag, so the dialog's useAmPm delegate reads and writes the field's own flag instead of
 * keeping a copy.
 */
package app.ui.widget;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference0Impl;
import kotlin.reflect.KMutableProperty0;

final class AmPmAccessor extends Lambda<KMutableProperty0<Boolean>> implements Function1<TimePickerDialog, KMutableProperty0<Boolean>> {
    public static final AmPmAccessor INSTANCE = new AmPmAccessor();

    AmPmAccessor() {
        super(1);
    }

    @Override
    public final KMutableProperty0<Boolean> invoke(TimePickerDialog it) {
        // The field is looked up on each invoke and becomes the reference's receiver.
        TimePickerField hourField = TimePickerDialog.getHourField(it);

        return (KMutableProperty0) new MutablePropertyReference0Impl(hourField, TimePickerField.class, "useAmPm", "getUseAmPm()Z", 0) {
            @Override
            public Object get() {
                return Boolean.valueOf(((TimePickerField) this.receiver).isUseAmPm());
            }

            @Override
            public void set(Object obj) {
                ((TimePickerField) this.receiver).setUseAmPm(((Boolean) obj).booleanValue());
            }
        };
    }
}
