/*
 * Maps a TimePickerDialog to a mutable property reference over its hour field's current DateTime,
 * so the dialog's time delegate reads and writes the field's model rather than storing a second
 * copy.
 */
package app.ui.widget;

import com.pelnoria.apeapp.core.DateTime;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference0Impl;
import kotlin.reflect.KMutableProperty0;

final class TimeAccessor extends Lambda<KMutableProperty0<DateTime>> implements Function1<TimePickerDialog, KMutableProperty0<DateTime>> {
    public static final TimeAccessor INSTANCE = new TimeAccessor();

    TimeAccessor() {
        super(1);
    }

    @Override
    public final KMutableProperty0<DateTime> invoke(TimePickerDialog it) {
        // Looked up on each invoke; the reference keeps this field as its receiver.
        final TimePickerField field = TimePickerDialog.getHourField(it);

        return (KMutableProperty0) new MutablePropertyReference0Impl(field, TimePickerField.class, "value", "getValue()Lcom/pelnoria/apeapp/core/DateTime;", 0) {
            @Override
            public Object get() {
                // getCurrent and setCurrent go straight to the field's model holder.
                return ((TimePickerField) this.receiver).getCurrent();
            }

            @Override
            public void set(Object obj) {
                ((TimePickerField) this.receiver).setCurrent((DateTime) obj);
            }
        };
    }
}
