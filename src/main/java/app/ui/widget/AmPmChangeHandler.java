/*
 * Change callback for TimePickerField's useAmPm state: on each change it reruns the field's hour
 * sync, which resets the hours description and value formatter.
 */
package app.ui.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class AmPmChangeHandler extends Lambda implements Function2 {
    public static final AmPmChangeHandler INSTANCE = new AmPmChangeHandler();

    AmPmChangeHandler() {
        super(2);
    }

    /**
     * newValue is not used; the sync reads the flag back through isUseAmPm itself.
     */
    public final void onAmPmChanged(TimePickerField $this$null, boolean newValue) {
        TimePickerField.refresh($this$null);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        onAmPmChanged((TimePickerField) p1, ((Boolean) p2).booleanValue());
        return Unit.INSTANCE;
    }
}
