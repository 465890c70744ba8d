/*
 * Edits a GameTime through three Stepper widgets in a row, for minutes, seconds and increment, and
 * keeps the committed model in a ModelHolder. Committed values reach the seconds and increment
 * steppers through two-way bindings and the minutes stepper through model subscriptions. The
 * minutes stepper works on an index that, with fractional minutes on, reserves 0 to 3 for quarter
 * minutes. A stepper's onChanged stores a copy with only its part replaced as a pending model,
 * then calls changeListener, and getImmediateModel prefers that pending copy. Each committed-model
 * emission clears the pending copy, and reference delegates forward descriptions and visibility to
 * the steppers.
 */
package com.dorsatec.acidapechess.picker;

import com.pelnoria.apeapp.core.GenericFactory;
import com.pelnoria.apeapp.core.ModelHolder;
import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.ObservableBooleanDelegate;
import com.pelnoria.apeapp.core.ReferenceDelegate;
import com.pelnoria.apeapp.core.ReferenceDelegates;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.ValueStates;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.MutableObservable2;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import com.pelnoria.apeapp.core.observable2.ReadOnlyObservable;
import com.dorsatec.acidapechess.core.GameTime;

import app.ui.style.Style;
import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.LinearContainer;
import app.ui.widget.Stepper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * Picker for a time control: minutes, seconds and increment steppers.
 */
public final class TimeControlPicker extends LinearContainer implements ModelView<GameTime> {
    /**
     * Property metadata handed to the delegates. Accessors pick entries by position: 0 is the
     * fractional flag, 1 and 2 the visibility flags, 3 the pending model and 4 to 9 the stepper
     * descriptions. The order here must stay in step with those indices.
     */
    static final KProperty<Object>[] delegatedProperties = new KProperty[]{
        Reflection.mutableProperty1(new MutablePropertyReference1Impl(TimeControlPicker.class, "enableFractionalMinutes", "getEnableFractionalMinutes()Z", 0)),
        Reflection.mutableProperty1(new MutablePropertyReference1Impl(TimeControlPicker.class, "secondsVisible", "getSecondsVisible()Z", 0)),
        Reflection.mutableProperty1(new MutablePropertyReference1Impl(TimeControlPicker.class, "incrementVisible", "getIncrementVisible()Z", 0)),
        Reflection.mutableProperty1(new MutablePropertyReference1Impl(TimeControlPicker.class, "_pendingModel", "get_pendingModel()Lcom/dorsatec/acidapechess/core/GameTime;", 0)),
        Reflection.mutableProperty1(new MutablePropertyReference1Impl(TimeControlPicker.class, "decrementMinutesContentDescription", "getDecrementMinutesContentDescription()Ljava/lang/String;", 0)),
        Reflection.mutableProperty1(new MutablePropertyReference1Impl(TimeControlPicker.class, "incrementMinutesContentDescription", "getIncrementMinutesContentDescription()Ljava/lang/String;", 0)),
        Reflection.mutableProperty1(new MutablePropertyReference1Impl(TimeControlPicker.class, "decrementSecondsContentDescription", "getDecrementSecondsContentDescription()Ljava/lang/String;", 0)),
        Reflection.mutableProperty1(new MutablePropertyReference1Impl(TimeControlPicker.class, "incrementSecondsContentDescription", "getIncrementSecondsContentDescription()Ljava/lang/String;", 0)),
        Reflection.mutableProperty1(new MutablePropertyReference1Impl(TimeControlPicker.class, "decrementIncrementContentDescription", "getDecrementIncrementContentDescription()Ljava/lang/String;", 0)),
        Reflection.mutableProperty1(new MutablePropertyReference1Impl(TimeControlPicker.class, "incrementIncrementContentDescription", "getIncrementIncrementContentDescription()Ljava/lang/String;", 0))
    };

    /**
     * Holds the committed model and its observable; setModel, getModel and getObservable all
     * forward here.
     */
    private final ModelHolder<GameTime> delegate;
    /**
     * Fractional-minutes flag, created as true with RefreshOnToggle as its callback so the minutes
     * stepper can be rebuilt for the new mode.
     */
    private final ObservableBooleanDelegate fractionalMinutes;
    private final ReferenceDelegate secondsVisibleState;
    private final ReferenceDelegate incrementVisibleState;
    /**
     * _pendingModel and _model are the same observable, and every access goes through _model with
     * entry 3 of delegatedProperties.
     */
    private final MutableObservable<GameTime> _pendingModel;
    private final MutableObservable _model;
    /**
     * Derived observable over getImmediateModel. Its onChanged is emitted by hand whenever _model
     * changes.
     */
    private final ReadOnlyObservable<GameTime> _getImmediateModel;
    /**
     * Six delegates, each built from one of the description Ref lambdas, forward the picker's
     * button descriptions to the matching stepper.
     */
    private final ReferenceDelegate decrementMinutesDelegate;
    private final ReferenceDelegate incrementMinutesDelegate;
    private final ReferenceDelegate decrementSecondsDelegate;
    private final ReferenceDelegate incrementSecondsDelegate;
    private final ReferenceDelegate decrementIncrementDelegate;
    private final ReferenceDelegate incrementIncrementDelegate;
    private final Stepper minutesPicker;
    private final Stepper secondsPicker;
    private final Stepper incrementPicker;
    /**
     * Called with no arguments after any stepper's onChanged has stored its pending copy; null
     * means nobody is told.
     */
    private Function0<Unit> changeListener;

    public TimeControlPicker(App app) {
        super(app);
        delegate = GenericFactory.create();
        fractionalMinutes = ValueStates.booleanState(this, true, RefreshOnToggle.INSTANCE);
        secondsVisibleState = ReferenceDelegates.create(this, SecondsVisibleRef.INSTANCE);
        incrementVisibleState = ReferenceDelegates.create(this, IncrementVisibleRef.INSTANCE);
        // The pending model starts null, so getImmediateModel falls back to the committed model
        // until a stepper reports a change.
        _pendingModel = ObservableFactoryKt.createValueProperty(null);
        _model = _pendingModel;
        _getImmediateModel = ObservableFactoryKt.createDerivedFlow(new PropertyReference0Impl(this, TimeControlPicker.class, "immediateModel", "getImmediateModel()Lcom/dorsatec/acidapechess/core/GameTime;", 0) {
            @Override
            public Object get() {
                return ((TimeControlPicker) this.receiver).getImmediateModel();
            }
        });
        decrementMinutesDelegate = ReferenceDelegates.create(this, DecrementMinutesDescriptionRef.INSTANCE);
        incrementMinutesDelegate = ReferenceDelegates.create(this, IncrementMinutesDescriptionRef.INSTANCE);
        decrementSecondsDelegate = ReferenceDelegates.create(this, DecrementSecondsDescriptionRef.INSTANCE);
        incrementSecondsDelegate = ReferenceDelegates.create(this, IncrementSecondsDescriptionRef.INSTANCE);
        decrementIncrementDelegate = ReferenceDelegates.create(this, DecrementIncrementDescriptionRef.INSTANCE);
        incrementIncrementDelegate = ReferenceDelegates.create(this, IncrementIncrementDescriptionRef.INSTANCE);
        useHorizontalStyle();
        getStyles().add(Style.getSpaced());
        Stepper minutes = ComponentFactory.createStepper(this);
        BindingKt.bindOneWay(minutes.getEnabledChanged(), getEnabledChanged());
        minutes.setDescription(TextUtils2.unchanged("minutes"));
        // A user change is converted from stepper index to minutes. Mask 14 (binary 1110) then
        // replaces only the first copy argument, the minutes, and the result is stored as pending,
        // not committed. With fractional minutes on, index 5 becomes 2.0 minutes and index 2
        // becomes 0.5.
        minutes.setOnChanged(() -> {
            setModelOf(TimeControlPicker.this,
                GameTime.copy$default(
                    getModel(),
                    pickerIndexToMinutes(TimeControlPicker.this, minutes.getValue()),
                    0,
                    0,
                    null,
                    14,
                    null
                )
            );
            // The listener runs after the pending copy is stored, so getImmediateModel already
            // returns the edited value inside it.
            Function0<Unit> listener = getChangeListener();
            if (listener != null) {
                listener.invoke();
            }
            return Unit.INSTANCE;
        });
        // On each committed-model emission the minutes stepper moves to that model's index. With
        // fractional minutes on, 0.5 minutes goes to index 2 and 2.0 minutes to index 5.
        BindingKt.subscribe(getObservable(), d -> {
            minutes.setValue(minutesToPickerIndex(TimeControlPicker.this, getModel().getMinutes()));
            return Unit.INSTANCE;
        });
        // Value changes of the minutes stepper that move it off the committed minutes' index also
        // commit minutes to the model through setModel, with the same mask as above.
        BindingKt.subscribe(minutes.getValueProperty(), d -> {
            // The check skips the write when the stepper already shows the committed minutes'
            // index, which is the case right after the subscription above sets it. Minutes that do
            // not round-trip therefore stay as they are. A committed 2.5 maps to index 5, so the
            // model keeps 2.5 until the stepper moves, say to 6, which commits 3.0.
            if (minutesToPickerIndex(TimeControlPicker.this, getModel().getMinutes()) != minutes.getValue()) {
                setModel(
                    GameTime.copy$default(
                        getModel(),
                        pickerIndexToMinutes(TimeControlPicker.this, minutes.getValue()),
                        0,
                        0,
                        null,
                        14,
                        null
                    )
                );
            }
            return Unit.INSTANCE;
        });
        // add returns the stepper, which is kept so the Ref lambdas and refreshPickers can reach
        // it.
        minutesPicker = add(minutes);

        Stepper seconds = ComponentFactory.createStepper(this);
        BindingKt.bindOneWay(seconds.getEnabledChanged(), getEnabledChanged());
        seconds.setDescription(TextUtils2.unchanged("seconds"));
        seconds.setMaxValue(59);
        // Binds the stepper value both ways to a view property over this picker. The property
        // reads seconds with SecondsGetter and writes them with SecondsSetter, which replaces only
        // the seconds of a GameTime copy.
        BindingKt.bindTwoWayDefault(
            seconds.getValueProperty(),
            ObservableFactoryKt.createViewProperty(
                this,
                SecondsGetter.INSTANCE,
                SecondsSetter.INSTANCE
            )
        );
        // Mask 13 (binary 1101) replaces only the second copy argument, the seconds. As with
        // minutes, the copy is stored as pending and the listener follows.
        seconds.setOnChanged(() -> {
            setModelOf(TimeControlPicker.this, GameTime.copy$default(getModel(), 0.0F, seconds.getValue(), 0, null, 13, null));
            Function0<Unit> listener = getChangeListener();
            if (listener != null) {
                listener.invoke();
            }
            return Unit.INSTANCE;
        });
        secondsPicker = add(seconds);

        Stepper increment = ComponentFactory.createStepper(this);
        BindingKt.bindOneWay(increment.getEnabledChanged(), getEnabledChanged());
        increment.setDescription(TextUtils2.unchanged("increment"));
        // Increment is capped at 59 like seconds and bound the same way, through IncrementGetter
        // and IncrementSetter.
        increment.setMaxValue(59);
        BindingKt.bindTwoWayDefault(
            increment.getValueProperty(),
            ObservableFactoryKt.createViewProperty(
                this,
                IncrementGetter.INSTANCE,
                IncrementSetter.INSTANCE
            )
        );
        // Mask 11 (binary 1011) replaces only the third copy argument, the increment, before the
        // copy is stored as pending.
        increment.setOnChanged(() -> {
            setModelOf(
                TimeControlPicker.this,
                GameTime.copy$default(getModel(), 0.0F, 0, increment.getValue(), null, 11, null)
            );
            Function0<Unit> listener = getChangeListener();
            if (listener != null) {
                listener.invoke();
            }
            return Unit.INSTANCE;
        });
        incrementPicker = add(increment);
        // Runs only once all three steppers are stored, since it reads minutesPicker. It sets the
        // minutes range and formatter for the starting fractional mode.
        refreshPickers();
        // Each committed-model emission clears the pending copy, so getImmediateModel returns to
        // the committed model.
        BindingKt.subscribe(getObservable(), d -> {
            setModelOf(TimeControlPicker.this, null);
            return Unit.INSTANCE;
        });
        // Pushes onChanged on the immediate-model observable for every pending change, including
        // the clear above, so its observers see edits before they are committed.
        BindingKt.subscribe(_model, d -> {
            EmittersKt.emitUnit(getImmediateModelDelegate(TimeControlPicker.this).getOnChanged());
            return Unit.INSTANCE;
        });
    }

    /**
     * Called only by setModelOf. It writes _model and leaves the committed model in the
     * ModelHolder untouched.
     */
    private void setPendingModel(GameTime time) {
        _model.setValue(this, delegatedProperties[3], time);
    }

    /**
     * Re-applies the fractional mode to the minutes stepper. Its maximum is the index for 99
     * minutes: 102 with fractional minutes (3 + 99) and 99 without. The quarter-minute formatter
     * is set only in fractional mode.
     */
    private void refreshPickers() {
        Stepper minutesStepper = minutesPicker;
        minutesStepper.setMaxValue(toPickerIndex(99.0F));
        if (getEnableFractionalMinutes()) {
            minutesStepper.setValueFormatter(PickerLabelFormatter.INSTANCE);
        } else {
            minutesStepper.setValueFormatter(null);
        }

        // The value is remapped only when the model observable has a value. Turning the mode on
        // with 2 committed minutes moves the stepper from index 2 to 5.
        if (getObservable().hasValue()) {
            minutesStepper.setValue(toPickerIndex(getModel().getMinutes()));
        }
    }

    /**
     * Static accessors let the lambdas and Ref classes reach the private fields and methods of a
     * given picker.
     */
    public static final ReadOnlyObservable getImmediateModelDelegate(TimeControlPicker picker) {
        return picker._getImmediateModel;
    }

    public static final Stepper getIncrementPicker(TimeControlPicker picker) {
        return picker.incrementPicker;
    }

    public static final Stepper getMinutesPicker(TimeControlPicker picker) {
        return picker.minutesPicker;
    }

    public static final Stepper getSecondsPicker(TimeControlPicker picker) {
        return picker.secondsPicker;
    }

    public static final int minutesToPickerIndex(TimeControlPicker picker, float minutes) {
        return picker.toPickerIndex(minutes);
    }

    public static final float pickerIndexToMinutes(TimeControlPicker picker, int minuteIndex) {
        return picker.fromPickerIndex(minuteIndex);
    }

    /**
     * Sets the pending model, not the committed one in the ModelHolder; null clears it.
     */
    public static final void setModelOf(TimeControlPicker picker, GameTime time) {
        picker.setPendingModel(time);
    }

    public static final void refreshPickersOf(TimeControlPicker picker) {
        picker.refreshPickers();
    }

    private GameTime getPendingModel() {
        GameTime pending = (GameTime) _model.getValue(this, delegatedProperties[3]);
        return pending;
    }

    /**
     * Converts minutes to the index of the minutes stepper.
     *
     * With fractional minutes, indices 0 to 3 stand for 0, 1/4, 1/2 and 3/4 of a minute and
     * higher indices for whole minutes offset by 3. Otherwise the minutes are truncated to
     * whole minutes.
     */
    private int toPickerIndex(float minutes) {
        // Without fractional minutes the value is truncated, so 2.9 gives index 2.
        if (!getEnableFractionalMinutes()) {
            return (int) minutes;
        }

        // With fractional minutes the value becomes whole seconds, truncated. 0.25 gives 15 and
        // index 1. 1.5 gives 90 and index 3 + 1 = 4, the same as 1.0. 0.2 gives 12, which matches
        // no quarter and falls to index 0.
        int seconds = (int) (minutes * 60);
        if (seconds == 0) {
            return 0;
        }
        if (seconds == 15) {
            return 1;
        }
        if (seconds == 30) {
            return 2;
        }
        if (seconds == 45) {
            return 3;
        }
        return seconds >= 60 ? 3 + seconds / 60 : 0;
    }

    /**
     * Converts an index of the minutes stepper back to minutes.
     */
    private float fromPickerIndex(int minuteIndex) {
        // Without fractional minutes the index is itself the minute count.
        if (!getEnableFractionalMinutes()) {
            return minuteIndex;
        }

        if (minuteIndex == 0) {
            return 0.f;
        }
        if (minuteIndex == 1) {
            return 0.25f;
        }
        if (minuteIndex == 2) {
            return 0.5f;
        }
        if (minuteIndex == 3) {
            return 0.75f;
        }
        // Indices from 4 up are whole minutes offset by 3: 4 gives 1.0 and 102 gives 99.0.
        return minuteIndex - 3;
    }

    public final void setDecrementIncrementContentDescription(String decrementIncrementDescription) {
        decrementIncrementDelegate.setValue(this, delegatedProperties[8], decrementIncrementDescription);
    }

    public final void setDecrementMinutesContentDescription(String decrementMinutesDescription) {
        decrementMinutesDelegate.setValue(this, delegatedProperties[4], decrementMinutesDescription);
    }

    public final void setDecrementSecondsContentDescription(String decrementSecondsDescription) {
        decrementSecondsDelegate.setValue(this, delegatedProperties[6], decrementSecondsDescription);
    }

    /**
     * Writes through the fractional-minutes state, whose RefreshOnToggle callback re-runs
     * refreshPickers.
     */
    public final void setEnableFractionalMinutes(boolean enableFractionalMinutes) {
        fractionalMinutes.setValue(this, delegatedProperties[0], enableFractionalMinutes);
    }

    public final void setIncrementIncrementContentDescription(String incrementIncrementDescription) {
        incrementIncrementDelegate.setValue(this, delegatedProperties[9], incrementIncrementDescription);
    }

    public final void setIncrementMinutesContentDescription(String incrementMinutesDescription) {
        incrementMinutesDelegate.setValue(this, delegatedProperties[5], incrementMinutesDescription);
    }

    public final void setIncrementSecondsContentDescription(String incrementSecondsDescription) {
        incrementSecondsDelegate.setValue(this, delegatedProperties[7], incrementSecondsDescription);
    }

    /**
     * Visibility is held by the increment stepper itself, reached through IncrementVisibleRef.
     */
    public final void setIncrementVisible(boolean incrementVisible) {
        incrementVisibleState.setValue(this, delegatedProperties[2], incrementVisible);
    }

    public final void setSecondsVisible(boolean secondsVisible) {
        secondsVisibleState.setValue(this, delegatedProperties[1], secondsVisible);
    }

    /**
     * Commits directly and bypasses the pending model; the model subscription then clears any
     * pending copy.
     */
    public final void setModelValue(GameTime modelValue) {
        setModel(modelValue);
    }

    public final String getDecrementIncrementContentDescription() {
        return (String) decrementIncrementDelegate.getValue(this, delegatedProperties[8]);
    }

    public final String getDecrementMinutesContentDescription() {
        return (String) decrementMinutesDelegate.getValue(this, delegatedProperties[4]);
    }

    public final String getDecrementSecondsContentDescription() {
        return (String) decrementSecondsDelegate.getValue(this, delegatedProperties[6]);
    }

    public final boolean getEnableFractionalMinutes() {
        boolean enabled = fractionalMinutes.getValue(this, delegatedProperties[0]);
        return enabled;
    }

    /**
     * The pending model if one is set, otherwise the current model.
     */
    public final GameTime getImmediateModel() {
        GameTime model = getPendingModel();
        if (model == null) {
            model = getModel();
        }

        return model;
    }

    public final String getIncrementIncrementContentDescription() {
        return (String) incrementIncrementDelegate.getValue(this, delegatedProperties[9]);
    }

    public final String getIncrementMinutesContentDescription() {
        return (String) incrementMinutesDelegate.getValue(this, delegatedProperties[5]);
    }

    public final String getIncrementSecondsContentDescription() {
        return (String) incrementSecondsDelegate.getValue(this, delegatedProperties[7]);
    }

    public final Function0<Unit> getChangeListener() {
        return changeListener;
    }

    public final boolean getSecondsVisible() {
        boolean visible = (Boolean) secondsVisibleState.getValue(this, delegatedProperties[1]);
        return visible;
    }

    public final GameTime getModelValue() {
        GameTime model = getModel();
        return model;
    }

    /**
     * Returns the same observable as getObservable, under a second name.
     */
    public final MutableObservable2<GameTime> getModelFlow() {
        MutableObservable2<GameTime> observable = getObservable();
        return observable;
    }

    /**
     * Forwards to the ModelHolder. Emissions of its observable drive the minutes-stepper sync and
     * the pending-model clear set up in the constructor.
     */
    @Override
    public void setModel(GameTime model) {
        delegate.setModel(model);
    }

    @Override
    public MutableObservable<GameTime> getObservable() {
        return this.delegate.getObservable();
    }

    @Override
    public GameTime getModel() {
        return this.delegate.getModel();
    }
}
