/*
 * Time-of-day editor made of two wrapping steppers, hours 0..23 and minutes 0..59, laid out
 * horizontally over a DateTime model. Each stepper's value is bound to its part of the model, and
 * a committed stepper value is copied back into a new DateTime with only that part changed. A
 * useAmPm flag, false by default, picks the hours labeling: in AM/PM mode HourFormatter shows
 * 12-hour text and the description tracks AM or PM, otherwise it reads plain hours;
 * AmPmChangeHandler reruns syncHours when the flag changes.
 */
package app.ui.widget;

import com.pelnoria.apeapp.core.DateTime;
import com.pelnoria.apeapp.core.GenericFactory;
import com.pelnoria.apeapp.core.ModelHolder;
import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.ObservableBooleanDelegate;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.ValueStates;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public class TimePickerField extends LinearContainer implements ModelView<DateTime> {
    /**
     * Property metadata for useAmPm, passed to the delegate on each get and set.
     */
    static final KProperty<?>[] delegates = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(TimePickerField.class, "useAmPm", "getUseAmPm()Z", 0))};
    /**
     * Holds the DateTime; getCurrent, setCurrent and the ModelView methods all forward here.
     */
    private final ModelHolder<DateTime> model = GenericFactory.create();
    private final ObservableBooleanDelegate useAmPmDelegate = ValueStates.booleanState(this, false, AmPmChangeHandler.INSTANCE);
    private final Stepper hoursField;
    private final Stepper minutesField;

    public TimePickerField(App app) {
        super(app);
        useHorizontalStyle();
        final Stepper hours = ComponentFactory.createStepper(this);
        hours.setMinValue(0);
        hours.setMaxValue(23);
        hours.setWrap(true);
        bind(new Function1<Unit, Unit>() {
            public final void update(Unit it) {
                // Runs the other way from the commit handler below: model to stepper.
                hours.setValue(TimePickerField.this.getCurrent().getHour());
            }

            @Override
            public Unit invoke(Unit it) {
                update(it);
                return Unit.INSTANCE;
            }
        });
        hours.setOnChanged(new Function0<Unit>() {
            public final void handle() {
                // Only in AM/PM mode does the description depend on the hour, so only then is it
                // refreshed as the value changes.
                if (TimePickerField.this.isUseAmPm()) {
                    TimePickerField.refreshAmPm(TimePickerField.this);
                }
            }

            @Override
            public Unit invoke() {
                handle();
                return Unit.INSTANCE;
            }
        });
        hours.setOnValueCommitted(new Function0<Unit>() {
            public final void handle() {
                // Builds a copy and sets it as the model, so the change goes through the holder's
                // setter and its observable.
                TimePickerField timePickerField = TimePickerField.this;
                // mask 247 replaces only the hour
                timePickerField.setCurrent(DateTime.copy$default(timePickerField.getCurrent(), null, null, null, hours.getValue(), null, null, null, null, 247, null));
            }

            @Override
            public Unit invoke() {
                handle();
                return Unit.INSTANCE;
            }
        });
        this.hoursField = add(hours);
        final Stepper minutes = ComponentFactory.createStepper(this);
        minutes.setMinValue(0);
        minutes.setMaxValue(59);
        minutes.setWrap(true);
        // The hours stepper's description is set later by syncHours, since it depends on the AM/PM
        // flag.
        minutes.setDescription(TextUtils2.unchanged("minutes"));
        bind(new Function1<Unit, Unit>() {
            public final void update(Unit it) {
                minutes.setValue(TimePickerField.this.getCurrent().getMinute());
            }

            @Override
            public Unit invoke(Unit it) {
                update(it);
                return Unit.INSTANCE;
            }
        });
        minutes.setOnValueCommitted(new Function0<Unit>() {
            public final void handle() {
                TimePickerField timePickerField = TimePickerField.this;
                // mask 239 replaces only the minute
                timePickerField.setCurrent(DateTime.copy$default(timePickerField.getCurrent(), null, null, null, null, minutes.getValue(), null, null, null, 239, null));
            }

            @Override
            public Unit invoke() {
                handle();
                return Unit.INSTANCE;
            }
        });
        this.minutesField = add(minutes);
        // Must run after hoursField is assigned, since syncHours reads it; it sets the initial
        // hours description and formatter.
        syncHours();
    }

    public static final void refresh(TimePickerField $this) {
        $this.syncHours();
    }

    public static final void refreshAmPm(TimePickerField $this) {
        $this.updateAmPmLabel();
    }

    /**
     * Called at construction and on each useAmPm change.
     */
    private final void syncHours() {
        if (isUseAmPm()) {
            updateAmPmLabel();
        } else {
            this.hoursField.setDescription(TextUtils2.unchanged("hours"));
        }
        // Null clears the 12-hour formatter in 24-hour mode.
        this.hoursField.setValueFormatter(isUseAmPm() ? HourFormatter.INSTANCE : null);
    }

    private final void updateAmPmLabel() {
        Stepper stepper = this.hoursField;
        // 0..11 read AM and 12..23 read PM: 0 is AM, 12 is PM.
        stepper.setDescription(TextUtils2.unchanged(stepper.getValue() < 12 ? "hours AM" : "hours PM"));
    }

    public final boolean isUseAmPm() {
        return this.useAmPmDelegate.getValue(this, delegates[0]);
    }

    public final DateTime getCurrent() {
        return getModel();
    }

    public final void setUseAmPm(boolean value) {
        this.useAmPmDelegate.setValue(this, delegates[0], value);
    }

    public final void setCurrent(DateTime value) {
        setModel(value);
    }

    @Override
    public DateTime getModel() {
        return this.model.getModel();
    }

    @Override
    public MutableObservable<DateTime> getObservable() {
        return this.model.getObservable();
    }

    @Override
    public void setModel(DateTime value) {
        this.model.setModel(value);
    }
}
