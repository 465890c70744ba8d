/*
 * Shows a game's time setting in one of two forms, both driven by a GameTime model held in
 * timeState. When the model names no time control, a TimeControlPicker is shown, and each picker
 * change becomes a new nameless GameTime. When the model names a control, a clickable panel shows
 * that control's name and text, looked up in the app's time control lists. The panel and a
 * settings button open a selection dialog: confirm stores the chosen name, and cancel restores
 * selectedTime. Seven content descriptions are delegated to the picker and the settings button
 * through ReferenceDelegate fields built by the small factory classes beside this one.
 */
package com.dorsatec.acidapechess.timecontrol;

import com.pelnoria.apeapp.core.GenericFactory;
import com.pelnoria.apeapp.core.ModelHolder;
import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.ReferenceDelegate;
import com.pelnoria.apeapp.core.ReferenceDelegates;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.pelnoria.apeapp.core.observable2.Disposable2;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.MutableObservable2;
import com.pelnoria.apeapp.core.observable2.ObservableValue;
import com.dorsatec.acidapechess.appcommon.AppAccessorsKt;
import com.dorsatec.acidapechess.core.GameTime;
import com.dorsatec.acidapechess.icons.ActionIcons;
import com.dorsatec.acidapechess.picker.TimeControlPicker;
import com.dorsatec.acidapechess.style.SettingsStyleKeys;
import com.dorsatec.acidapechess.timecontrol.dialog.TimeControlSelectionDialog;

import app.chess.board.TimeControl2;
import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.ContainerWrapper;
import app.ui.widget.LabeledItem;
import app.ui.widget.LinearContainer;
import app.ui.widget.Screen;
import app.ui.widget.TextRenderer;
import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * As a ModelView, getModel, setModel and getObservable all go to timeState; as a Disposable2 it is
 * the owner passed to observeUntilClosed in observeFlow.
 */
public final class TimeControlView extends ContainerWrapper implements ModelView<GameTime>, Disposable2 {
    /**
     * Property metadata for the description delegates, in a fixed order: 0 decrement minutes, 1
     * increment minutes, 2 decrement seconds, 3 increment seconds, 4 decrement increment, 5
     * increment increment, 6 settings. The getters and setters below depend on these indexes.
     */
    static final KProperty<Object>[] descriptionProperties = new KProperty[]{
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(TimeControlView.class, "decrementMinutesContentDescription",
                    "getDecrementMinutesContentDescription()Ljava/lang/String;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(TimeControlView.class, "incrementMinutesContentDescription",
                    "getIncrementMinutesContentDescription()Ljava/lang/String;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(TimeControlView.class, "decrementSecondsContentDescription",
                    "getDecrementSecondsContentDescription()Ljava/lang/String;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(TimeControlView.class, "incrementSecondsContentDescription",
                    "getIncrementSecondsContentDescription()Ljava/lang/String;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(TimeControlView.class, "decrementIncrementContentDescription",
                    "getDecrementIncrementContentDescription()Ljava/lang/String;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(TimeControlView.class, "incrementIncrementContentDescription",
                    "getIncrementIncrementContentDescription()Ljava/lang/String;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(TimeControlView.class, "settingsContentDescription",
                    "getSettingsContentDescription()Ljava/lang/String;", 0))};
    /**
     * Holds the current GameTime and its change observable; every model read, write and
     * subscription in this class goes through it.
     */
    private final ModelHolder<GameTime> timeState = GenericFactory.create();
    /**
     * The picker added to this view, reached by the description factories through viewModelOf and
     * by the clock-enabled methods.
     */
    private final TimeControlPicker viewModel;
    /**
     * Holds the settings LabeledItem, assigned from add(labeledView) near the end of the
     * constructor and shown or hidden by updatePickerVisibility.
     */
    private final LabeledItem timeControlPicker;

    /**
     * The default GameTime, assigned only in the constructor; the dialog compares the model
     * against it to enable restore defaults, and cancel resets the model to it.
     */
    private GameTime selectedTime;

    /**
     * Content description delegates for the picker controls and the settings button.
     */
    private final ReferenceDelegate decrementMinutesDescription;
    private final ReferenceDelegate incrementMinutesDescription;
    private final ReferenceDelegate decrementSecondsDescription;
    private final ReferenceDelegate incrementSecondsDescription;
    private final ReferenceDelegate decrementIncrementDescription;
    private final ReferenceDelegate incrementIncrementDescription;
    private final ReferenceDelegate settingsDescription;

    public TimeControlView(App app) {
        super(app);
        this.selectedTime = GameTime.Companion.getDefault();
        // Each delegate gets its own factory. The six picker ones target viewModel and the
        // settings one targets timeControlPicker, and both fields are assigned further down this
        // constructor.
        this.decrementMinutesDescription = ReferenceDelegates.create(this, DecrementMinutesDescriptionProperty.INSTANCE);
        this.incrementMinutesDescription = ReferenceDelegates.create(this, IncrementMinutesDescriptionProperty.INSTANCE);
        this.decrementSecondsDescription = ReferenceDelegates.create(this, DecrementSecondsDescriptionProperty.INSTANCE);
        this.incrementSecondsDescription = ReferenceDelegates.create(this, IncrementSecondsDescriptionProperty.INSTANCE);
        this.decrementIncrementDescription = ReferenceDelegates.create(this, DecrementIncrementDescriptionProperty.INSTANCE);
        this.incrementIncrementDescription = ReferenceDelegates.create(this, IncrementIncrementDescriptionProperty.INSTANCE);
        this.settingsDescription = ReferenceDelegates.create(this, SettingsDescriptionProperty.INSTANCE);
        
        TimeControlPicker picker = new TimeControlPicker(app);
        BindingKt.bindOneWay(picker.getModelObservable(), this.getModelObservable());
        TimeControlPicker.refreshPickersOf(picker);

        // On each model change the picker is visible only while no time control is named, and only
        // then does it receive the model.
        BindingKt.subscribe(getObservable(), c -> {
            picker.setVisibility(this.getModel().getTimeControl() == null ? Widget2.Visibility.VISIBLE : Widget2.Visibility.INVISIBLE_BUT_TAKES_SPACE);
            if (this.getModel().getTimeControl() == null) {
                picker.setModel(this.getModel());
            }
            return Unit.INSTANCE;
        });
        // Any picker change replaces the model with a nameless GameTime built from the picker's
        // values. For example, 5 minutes, 0 seconds and 3 increment become GameTime(5, 0, 3,
        // null), which clears any chosen time control.
        BindingKt.subscribe(picker.getObservable(), c -> {

            this.setModel(new GameTime(picker.getModel().getMinutes(), picker.getModel().getSeconds(), picker.getModel().getIncrement(), null));
            return Unit.INSTANCE;
        });
        this.viewModel = add(picker);
        // The panel shown in place of the picker when a time control is named; it is attached by
        // add only after its children are built.
        ContainerWrapper container = ComponentFactory.createContainerWrapper(this);
        BindingKt.bindOneWay(container.getModelObservable(), this.getModelObservable());
        container.setFillWidth(true);
        container.setFillHeight(true);
        // This is the reverse of the picker's rule. Whichever of the two is hidden is set to
        // INVISIBLE_BUT_TAKES_SPACE instead of being removed.
        BindingKt.subscribe(getObservable(), c -> {
            container.setVisibility(this.getModel().getTimeControl() != null ? Widget2.Visibility.VISIBLE : Widget2.Visibility.INVISIBLE_BUT_TAKES_SPACE);
            return Unit.INSTANCE;
        });
        LinearContainer linearContainer = ComponentFactory.createLinearContainer(container);
        linearContainer.useVerticalStyle();
        linearContainer.setFillWidth(true);
        linearContainer.setGravityCenter();
        Screen child1 = ComponentFactory.createScreen(linearContainer);
        child1.addIndentedStyle();
        child1.setGravityCenter();
        child1.setImage(ActionIcons.INSTANCE.getTimeControlIcon());
        linearContainer.add(child1);
        LinearContainer timeTextContainer = ComponentFactory.createLinearContainer(linearContainer);
        timeTextContainer.setSpacing(4);
        timeTextContainer.addIndentedStyle();
        TextRenderer child2 = ComponentFactory.createTextRenderer(timeTextContainer);
        child2.setSingleLine(true);
        // Looks up the name again on each model change; when no name is set or the lookup yields
        // null, the text is set to null.
        BindingKt.subscribe(getObservable(), c -> {
           TimeControl2 timeControl = gameOf(this);
           child2.setText(timeControl != null ? timeControl.getNameOrDefault() : null);
           return Unit.INSTANCE;
        });
        timeTextContainer.add(child2);
        TextRenderer child3 = ComponentFactory.createTextRenderer(timeTextContainer);
        child3.setSingleLine(true);
        child3.setMultiline(true);

        // The second line shows the resolved control's toString, with the same null handling as
        // the name line.
        BindingKt.subscribe(getObservable(), c -> {
            TimeControl2 timeControl = gameOf(this);
            child3.setText(timeControl != null ? timeControl.toString() : null);
            return Unit.INSTANCE;
        });
        timeTextContainer.add(child3);
        linearContainer.add(timeTextContainer);
        container.add(linearContainer);
        // Clicking the panel opens the same selection dialog as the settings button.
        container.setOnClick(l -> {
           openDialogOf(this);
           return Unit.INSTANCE;
        });
        this.add(container);
        LabeledItem labeledView = ComponentFactory.createLabeledItem(this);
        BindingKt.bindOneWay(labeledView.getModelObservable(), this.getModelObservable());
        // The settings button is enabled only while no time control is named.
        BindingKt.subscribe(getObservable(), c -> {
            labeledView.setEnabled(this.getModel().getTimeControl() == null);
            return Unit.INSTANCE;
        });
        labeledView.getStyles().add(SettingsStyleKeys.INSTANCE.getTimeControlSettingsButton());
        labeledView.setImage(ActionIcons.INSTANCE.getSettingsIcon());
        // The frame's end: the picker starts at the frame's start.
        labeledView.setGravityEnd();
        // Default description, which setSettingsContentDescription can replace through the
        // settings delegate.
        labeledView.setContentDescription(TextUtils2.unchanged("Select time control"));
        labeledView.setOnClick(l -> {
           openDialogOf(this);
           return Unit.INSTANCE;
        });
        // add returns the item, which is kept so that updatePickerVisibility and the settings
        // description delegate can reach it.
        timeControlPicker = add(labeledView);
        // When the app's time control lists emit and the model names a control, onChanged fires
        // without a new value, so the name and text can be looked up against the new lists. A
        // nameless model ignores the emission.
        observeFlow(AppAccessorsKt.getTimeControlLists(this).getTimeControlsFlow(), f -> {if (this.getModel().getTimeControl() != null) { EmittersKt.emitUnit(this.getObservable().getOnChanged()); } return Unit.INSTANCE; });
        // The view starts on the default time (selectedTime) until its owner sets one.
        setModel(this.selectedTime);
        // Runs after timeControlPicker is assigned, since this call shows or hides that item.
        updatePickerVisibility();
    }

    @Override
    public MutableObservable<GameTime> getObservable() {
        return this.timeState.getObservable();
    }

    @Override
    public GameTime getModel() {
        return this.timeState.getModel();
    }

    @Override
    public void setModel(GameTime value) {
        this.timeState.setModel(value);
    }

    /**
     * Builds a new dialog on each call and preselects the control that the current model names, or
     * null when it names none or the lookup finds none.
     */
    private void showTimeControlDialog() {
        TimeControlSelectionDialog dialog = new TimeControlSelectionDialog(getApp());
        dialog.setSelectedTimeControlList(findGame());
        // Restore defaults is offered only when the model differs from selectedTime; areEqual also
        // handles null values.
        dialog.setRestoreDefaultsEnabled(!Intrinsics.areEqual(this.getModel(), this.selectedTime));
        // Confirm keeps the current minutes, seconds and increment and stores the chosen control's
        // toString as the name. With no selection the name is null, which switches the view back
        // to the picker.
        dialog.setOnConfirm((c) -> {
            TimeControl2 selected = dialog.getSelectedTimeControlList();
            this.setModel(new GameTime(this.getModel().getMinutes(), this.getModel().getSeconds(), this.getModel().getIncrement(), selected != null ? selected.toString() : null));
            return Unit.INSTANCE;
        });
        // Cancel replaces the model with selectedTime, which drops custom picker values as well as
        // any name.
        dialog.setCancelAction(() -> {
            this.setModel(this.selectedTime);
            return Unit.INSTANCE;
        });
        dialog.show();
    }
    /**
     * The settings item is visible exactly when the clock is enabled, which is read from the
     * picker's seconds visibility.
     */
    private void updatePickerVisibility() {
        boolean clockEnabled = isClockEnabled();
        if (clockEnabled) {
            timeControlPicker.setVisible(true);
        } else {
            timeControlPicker.setVisible(false);
        }
    }

    /**
     * Returns null without a lookup when the model names no control; otherwise the app's lists
     * resolve the name.
     */
    private TimeControl2 findGame() {
        String name = this.getModel().getTimeControl();
        return (name != null) ? AppAccessorsKt.getTimeControlLists(this).findTimeControl(name) : null;
    }

    /**
     * Each description getter and setter uses its own delegate together with the
     * descriptionProperties entry of the matching index; here that is 4, decrement increment.
     */
    public final String getDecrementIncrementContentDescription() {
        return (String) this.decrementIncrementDescription.getValue(this, descriptionProperties[4]);
    }

    public final String getDecrementMinutesContentDescription() {
        return (String)this.decrementMinutesDescription.getValue(this, descriptionProperties[0]);
    }

    public final String getDecrementSecondsContentDescription() {
        return (String)this.decrementSecondsDescription.getValue(this, descriptionProperties[2]);
    }

    public final String getIncrementIncrementContentDescription() {
        return (String)this.incrementIncrementDescription.getValue(this, descriptionProperties[5]);
    }

    public final String getIncrementMinutesContentDescription() {
        return (String)this.incrementMinutesDescription.getValue(this, descriptionProperties[1]);
    }

    public final String getIncrementSecondsContentDescription() {
        return (String)this.incrementSecondsDescription.getValue(this, descriptionProperties[3]);
    }

    /**
     * Returns the default set in the constructor, not the current model, which getTime returns.
     */
    public final GameTime getSelectedTime() {
        return this.selectedTime;
    }

    public final String getSettingsContentDescription() {
        return (String)this.settingsDescription.getValue(this, descriptionProperties[6]);
    }

    public final GameTime getTime() {
        return this.getModel();
    }

    /**
     * Exposes the same observable as getObservable, typed as MutableObservable2.
     */
    public final MutableObservable2<GameTime> getTimeState() {
        return this.getObservable();
    }

    /**
     * The clock counts as enabled while the picker shows its seconds.
     */
    public final boolean isClockEnabled() {
        return this.viewModel.getSecondsVisible();
    }

    /**
     * updatePickerVisibility must follow, because the settings item is shown or hidden only by
     * that method.
     */
    public final void setClockEnabled(boolean enabled) {
        this.viewModel.setSecondsVisible(enabled);
        this.updatePickerVisibility();
    }

    /**
     * Index 4 again, pairing with its getter; every setter uses the same index as its getter.
     */
    public final void setDecrementIncrementContentDescription(String value) {
        this.decrementIncrementDescription.setValue(this, descriptionProperties[4], value);
    }

    public final void setDecrementMinutesContentDescription(String value) {
        this.decrementMinutesDescription.setValue(this, descriptionProperties[0], value);
    }

    public final void setDecrementSecondsContentDescription(String value) {
        this.decrementSecondsDescription.setValue(this, descriptionProperties[2], value);
    }

    public final void setIncrementIncrementContentDescription(String value) {
        this.incrementIncrementDescription.setValue(this, descriptionProperties[5], value);
    }

    public final void setIncrementMinutesContentDescription(String value) {
        this.incrementMinutesDescription.setValue(this, descriptionProperties[1], value);
    }

    public final void setIncrementSecondsContentDescription(String value) {
        this.incrementSecondsDescription.setValue(this, descriptionProperties[3], value);
    }

    public final void setSettingsContentDescription(String value) {
        this.settingsDescription.setValue(this, descriptionProperties[6], value);
    }

    public final void updateTime(GameTime time) {
        this.setModel(time);
    }

    /**
     * Passes this view, as the Disposable2 owner, to observeUntilClosed along with the observable
     * and the action.
     */
    public <T> void observeFlow(ObservableValue<? extends T> observable, Function1<? super Unit, Unit> action) {
        Disposable2.DisposableKt.observeUntilClosed(this, observable, action);

    }

    /**
     * These static accessors give the description factories and the constructor's lambdas access
     * to private members: the picker, the settings item, the name lookup and the dialog.
     */
    public static final TimeControlPicker viewModelOf(TimeControlView $this) { return $this.viewModel; }

    public static final LabeledItem timeControlPickerOf(TimeControlView $this) { return $this.timeControlPicker; }

    public static final TimeControl2 gameOf(TimeControlView $this) { return $this.findGame(); }

    public static final void openDialogOf(TimeControlView $this) { $this.showTimeControlDialog(); }
}
