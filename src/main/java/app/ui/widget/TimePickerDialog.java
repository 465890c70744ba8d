/*
 * Confirm dialog with Cancel and OK buttons around a horizontally centered TimePickerField. Its
 * time is not stored in the dialog: the time delegate goes through TimeAccessor to the field's
 * current value, so setTime writes the field's model and getTime2 reads it back, user edits
 * included.
 */
package app.ui.widget;

import com.pelnoria.apeapp.core.DateTime;
import com.pelnoria.apeapp.core.ReferenceDelegate;
import com.pelnoria.apeapp.core.ReferenceDelegates;
import com.pelnoria.apeapp.core.TextUtils2;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public class TimePickerDialog extends ConfirmDialog {
    /**
     * Metadata for the time and useAmPm properties, in that order, passed to the delegates.
     */
    static final KProperty<?>[] delegates = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(TimePickerDialog.class, "time", "getTime()Lcom/pelnoria/apeapp/core/DateTime;", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(TimePickerDialog.class, "useAmPm", "getUseAmPm()Z", 0))};
    private final TimePickerField hourField;
    private final ReferenceDelegate timeDelegate = ReferenceDelegates.create(this, TimeAccessor.INSTANCE);
    private final ReferenceDelegate useAmPmDelegate = ReferenceDelegates.create(this, AmPmAccessor.INSTANCE);

    public TimePickerDialog(App app) {
        super(app);
        setButtonType(ConfirmDialog.ButtonType.CANCEL_OK);
        setMessage(TextUtils2.unchanged("Select Time"));
        setFocusContents(false);
        ContainerWrapper container = ComponentFactory.createContainerWrapper(this);
        Widget2 w = ComponentFactory.createTimePickerField(container);
        w.setGravityHorizontalCenter();
        // The cast requires ComponentFactory.createTimePickerField to return a TimePickerField.
        this.hourField = (TimePickerField) container.add(w);
        add(container);
    }

    /**
     * Static accessor used by TimeAccessor and AmPmAccessor to reach the field.
     */
    public static final TimePickerField getHourField(TimePickerDialog dialog) {
        return dialog.hourField;
    }

    /**
     * Reads through the delegate, so the value is the field's current model at call time.
     */
    public final DateTime getTime2() {
        return (DateTime) this.timeDelegate.getValue(this, delegates[0]);
    }

    public final void setTime(DateTime value) {
        this.timeDelegate.setValue(this, delegates[0], value);
    }
}
