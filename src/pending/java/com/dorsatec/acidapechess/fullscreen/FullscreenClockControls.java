package com.dorsatec.acidapechess.fullscreen;

import com.pelnoria.apeapp.core.ObservableBooleanDelegate;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.ValueStates;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.pelnoria.apeapp.core.observable2.BooleanOperations;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import com.pelnoria.apeapp.core.observable2.ObservableMappingKt;
import com.dorsatec.acidapechess.Player;
import com.dorsatec.acidapechess.clock2.DualClockPanel;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.icons.ActionIcons;

import app.chess.board.PositionAndMove;
import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.LinearContainer;
import app.ui.widget.LabeledItem;
import app.ui.widget.CountProvider;
import app.ui.widget.ThicknessEditor;
import app.ui.widget.ViewBuilderKt;
import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class FullscreenClockControls extends DualClockPanel {
    // Property metadata handed to the delegated observables
    static final KProperty<Object>[] PROPERTY_DELEGATES = new KProperty[]{
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(FullscreenClockControls.class, "isPauseSupported", "isPauseSupported()Z", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(FullscreenClockControls.class, "isResignSupported", "isResignSupported()Z", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(FullscreenClockControls.class, "isDrawSupported", "isDrawSupported()Z", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(FullscreenClockControls.class, "claimDrawArmed", "getClaimDrawArmed()Z", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(FullscreenClockControls.class, "isRematchSupported", "isRematchSupported()Z", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(FullscreenClockControls.class, "isPaused", "isPaused()Z", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(FullscreenClockControls.class, "soundEnabled", "getSoundEnabled()Z", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(FullscreenClockControls.class, "lastMoveBlink", "getLastMoveBlink()Z", 0))};
    public static final Companion Companion = new Companion(null);
    private static final String PLAY_PAUSE_ACTION = "actionPlayPause";
    private static final String RESIGN_ACTION = "actionResign";
    private static final String DRAW_ACTION = "actionDraw";
    private static final String REMATCH_ACTION = "actionRematch";
    private static final String FLIP_ACTION = "actionFlip";
    private static final String SOUND_ACTION = "actionSound";
    private static final String AUTOFLAG_ACTION = "actionAutoflag";

    private final MutableObservable<Boolean> pauseSupportedState = ObservableFactoryKt.createValueProperty(false);
    private final MutableObservable<Boolean> pauseSupported = this.pauseSupportedState;
    private final MutableObservable<Boolean> resignSupportedState = ObservableFactoryKt.createValueProperty(false);
    private final MutableObservable<Boolean> resignSupported = this.resignSupportedState;
    private final MutableObservable<Boolean> drawSupportedState = ObservableFactoryKt.createValueProperty(false);
    private final MutableObservable<Boolean> drawSupported = this.drawSupportedState;
    private final MutableObservable<Boolean> claimDrawArmedState = ObservableFactoryKt.createValueProperty(false);
    private final MutableObservable<Boolean> claimDrawArmed = this.claimDrawArmedState;
    private final MutableObservable<Boolean> rematchSupportedState = ObservableFactoryKt.createValueProperty(false);
    private final MutableObservable<Boolean> rematchSupported = this.rematchSupportedState;
    private final MutableObservable<Boolean> pausedState = ObservableFactoryKt.createValueProperty(false);
    private final MutableObservable<Boolean> paused = getPausedState();
    private final MutableObservable<Boolean> soundEnabledState = ObservableFactoryKt.createValueProperty(false);
    private final MutableObservable<Boolean> soundEnabled = this.soundEnabledState;

    private PositionAndMove game;
    private final ObservableBooleanDelegate lastMoveBlinkDelegate = ValueStates.booleanState(this, false, LastMoveBlinkUpdater.INSTANCE);
    private final MutableObservable<Boolean> lastMoveBlinkState = ObservableFactoryKt.createFlowProperty(new LastMoveBlinkReference(this));
    private Function0<Unit> playPauseCallback;
    private Function0<Unit> resignCallback;
    private Function0<Unit> drawCallback;
    private Function0<Unit> rematchCallback;

    public FullscreenClockControls(App app, Player player) {
        super(app, player.getWhiteSlot(), player.getBlackSlot(), false);
        LinearContainer host = getInfoLeverGroup();
        LabeledItem playPauseButton = ComponentFactory.createLabeledItem(host);
        LabeledItem this_$iv = playPauseButton;
        BindingKt.bindOneWay(this_$iv.getImageProperty(), ObservableMappingKt.mapValue(getPausedState(), PlayPauseIconProvider.INSTANCE));
        this_$iv.setName(PLAY_PAUSE_ACTION);
        this_$iv.setDescription(TextUtils2.unchanged("Fullscreen clock play / pause"));
        BindingKt.bindOneWay(this_$iv.getVisibleChanged(), this.pauseSupported);
        this_$iv.setOnClick((Function1<? super Widget2, Unit>) widget -> onPlayPauseClicked(this, widget));
        playPauseButton = host.add(playPauseButton);
        Widget2 pauseDivider = ComponentFactory.createSeparator(host);
        Widget2 this_$iv2 = pauseDivider;
        BindingKt.bindOneWay(this_$iv2.getVisibleChanged(), this.pauseSupported);
        pauseDivider = (ThicknessEditor) host.add(pauseDivider);
        LabeledItem resignButton = ComponentFactory.createLabeledItem(host);
        LabeledItem this_$iv3 = resignButton;
        this_$iv3.setImage(ActionIcons.INSTANCE.getResignIcon());
        this_$iv3.setName(RESIGN_ACTION);
        this_$iv3.setDescription(TextUtils2.unchanged("Fullscreen clock resign"));
        BindingKt.bindOneWay(this_$iv3.getVisibleChanged(), this.resignSupported);
        this_$iv3.setOnClick((Function1<? super Widget2, Unit>) widget -> onResignClicked(this, widget));
        resignButton = host.add(resignButton);
        LabeledItem drawButton = ComponentFactory.createLabeledItem(host);
        LabeledItem this_$iv4 = drawButton;
        BindingKt.bindOneWay(this_$iv4.getImageProperty(), ObservableMappingKt.mapValue(this.claimDrawArmed, ClaimDrawIconProvider.INSTANCE));
        this_$iv4.setName(DRAW_ACTION);
        this_$iv4.setDescription(TextUtils2.unchanged("Fullscreen clock draw"));
        BindingKt.bindOneWay(this_$iv4.getVisibleChanged(), this.drawSupported);
        this_$iv4.setOnClick((Function1<? super Widget2, Unit>) widget -> onDrawClicked(this, widget));
        drawButton = host.add(drawButton);
        LabeledItem rematchButton = ComponentFactory.createLabeledItem(host);
        LabeledItem this_$iv5 = rematchButton;
        this_$iv5.setImage(ActionIcons.INSTANCE.getRematchIcon());
        this_$iv5.setName(REMATCH_ACTION);
        this_$iv5.setDescription(TextUtils2.unchanged("Fullscreen clock rematch"));
        BindingKt.bindOneWay(this_$iv5.getVisibleChanged(), this.rematchSupported);
        this_$iv5.setOnClick((Function1<? super Widget2, Unit>) widget -> onRematchClicked(this, widget));
        rematchButton = host.add(rematchButton);
        Widget2 rematchDivider = ComponentFactory.createSeparator(host);
        Widget2 this_$iv6 = rematchDivider;
        BindingKt.bindOneWay(this_$iv6.getVisibleChanged(), BooleanOperations.or(BooleanOperations.or(this.resignSupported, this.drawSupported), this.rematchSupported));
        rematchDivider = (ThicknessEditor) host.add(rematchDivider);
        LabeledItem flipButton = ComponentFactory.createLabeledItem(host);
        LabeledItem this_$iv7 = flipButton;
        this_$iv7.setImage(ActionIcons.INSTANCE.getFlipIcon());
        this_$iv7.setName(FLIP_ACTION);
        this_$iv7.setOnClick((Function1<? super Widget2, Unit>) widget -> onFlipClicked(this, widget));
        flipButton = host.add(flipButton);
        LabeledItem soundButton = ComponentFactory.createLabeledItem(host);
        LabeledItem this_$iv8 = soundButton;
        BindingKt.bindOneWay(this_$iv8.getImageProperty(), ObservableMappingKt.mapValue(this.soundEnabled, SoundIconProvider.INSTANCE));
        this_$iv8.setName(SOUND_ACTION);
        this_$iv8.setDescription(TextUtils2.unchanged("Fullscreen clock toggle sounds"));
        this_$iv8.setOnClick((Function1<? super Widget2, Unit>) widget -> onSoundClicked(this, widget));
        soundButton = host.add(soundButton);
        LabeledItem autoflagButton = ComponentFactory.createLabeledItem(host);
        LabeledItem this_$iv9 = autoflagButton;
        bindUntilClosed(this_$iv9.getImageProperty(), ObservableMappingKt.mapValue(AppAccessorsKt.getSettingsManager(this_$iv9).getAutoFlagSetting(), AutoflagIconProvider.INSTANCE));
        this_$iv9.setName(AUTOFLAG_ACTION);
        this_$iv9.setDescription(TextUtils2.unchanged("Fullscreen clock toggle autoflag"));
        this_$iv9.setOnClick(new AutoflagToggleAction(this_$iv9));
        autoflagButton = host.add(autoflagButton);
    }

    private static final Unit onPlayPauseClicked(FullscreenClockControls controls, Widget2 it) {
        Function0<Unit> callback = controls.playPauseCallback;
        if (callback != null) {
            callback.invoke();
        }

        return Unit.INSTANCE;
    }

    private static final Unit onResignClicked(FullscreenClockControls controls, Widget2 it) {
        Function0<Unit> callback = controls.resignCallback;
        if (callback != null) {
            callback.invoke();
        }

        return Unit.INSTANCE;
    }

    private static final Unit onDrawClicked(FullscreenClockControls controls, Widget2 it) {
        Function0<Unit> callback = controls.drawCallback;
        if (callback != null) {
            callback.invoke();
        }

        return Unit.INSTANCE;
    }

    private static final Unit onRematchClicked(FullscreenClockControls controls, Widget2 it) {
        Function0<Unit> callback = controls.rematchCallback;
        if (callback != null) {
            callback.invoke();
        }

        return Unit.INSTANCE;
    }

    private static final Unit onFlipClicked(FullscreenClockControls controls, Widget2 it) {
        controls.setLandscape(!controls.isLandscape());
        return Unit.INSTANCE;
    }

    private static final Unit onSoundClicked(FullscreenClockControls controls, Widget2 it) {
        controls.setSoundEnabled(!controls.getSoundEnabled2());
        return Unit.INSTANCE;
    }

    // Called by the last-move-blink delegate when its value changes
    public static final void refreshControls(FullscreenClockControls controls) {
        controls.updateButtonStates();
    }

    private final CountProvider buildMoveNotation(PositionAndMove positionAndMove) {
        return ViewBuilderKt.buildViewFor(this, new MoveNotationBuilder(positionAndMove));
    }

    private final void updateButtonStates() {
        PositionAndMove game = this.game;
        if (game != null) {
            if (game.getBoard().isWhiteToMove()) {
                setWhiteInfoBlink(isLastMoveBlink());
                setBlackInfoBlink(false);
            }
            else {
                setWhiteInfoBlink(false);
                setBlackInfoBlink(isLastMoveBlink());
            }
        }
        else {
            setWhiteInfoBlink(false);
            setBlackInfoBlink(false);
        }
    }

    public boolean getSoundEnabled2() {
        return this.soundEnabled.getValue(this, PROPERTY_DELEGATES[6]);
    }

    @Override
    public boolean canPressAnyLever() {
        return this.paused.getValue(this, PROPERTY_DELEGATES[5]);
    }

    public final MutableObservable<Boolean> getClaimDrawArmedState() {
        return this.claimDrawArmedState;
    }

    public final boolean isLastMoveBlink() {
        return this.lastMoveBlinkDelegate.getValue(this, PROPERTY_DELEGATES[7]);
    }

    public final MutableObservable<Boolean> getLastMoveBlinkState() {
        return this.lastMoveBlinkState;
    }

    public final Function0<Unit> getDrawCallback() {
        return this.drawCallback;
    }

    public final Function0<Unit> getPlayPauseCallback() {
        return this.playPauseCallback;
    }

    public final Function0<Unit> getRematchCallback() {
        return this.rematchCallback;
    }

    public final Function0<Unit> getResignCallback() {
        return this.resignCallback;
    }

    public final MutableObservable<Boolean> getSoundEnabledState() {
        return this.soundEnabledState;
    }

    public final MutableObservable<Boolean> getDrawSupportedState() {
        return this.drawSupportedState;
    }

    public final MutableObservable<Boolean> getPauseSupportedState() {
        return this.pauseSupportedState;
    }

    public MutableObservable<Boolean> getPausedState() {
        return this.pausedState;
    }

    public final MutableObservable<Boolean> getRematchSupportedState() {
        return this.rematchSupportedState;
    }

    public final MutableObservable<Boolean> getResignSupportedState() {
        return this.resignSupportedState;
    }

    public final void setGame(PositionAndMove game) {
        this.game = game;
        if (game != null) {
            if (game.getBoard().isWhiteToMove()) {
                setWhiteInfoMarkup(buildMoveNotation(game));
                setBlackInfoMarkup(null);
            }
            else {
                setWhiteInfoMarkup(null);
                setBlackInfoMarkup(buildMoveNotation(game));
            }
        }
        else {
            setWhiteInfoMarkup(null);
            setBlackInfoMarkup(null);
        }

        updateButtonStates();
    }

    public final void setLastMoveBlink(boolean z) {
        this.lastMoveBlinkDelegate.setValue(this, PROPERTY_DELEGATES[7], z);
    }

    public final void setDrawCallback(Function0<Unit> allowWarningSuppression) {
        this.drawCallback = allowWarningSuppression;
    }

    public final void setPlayPauseCallback(Function0<Unit> allowWarningSuppression) {
        this.playPauseCallback = allowWarningSuppression;
    }

    public final void setRematchCallback(Function0<Unit> allowWarningSuppression) {
        this.rematchCallback = allowWarningSuppression;
    }

    public final void setResignCallback(Function0<Unit> allowWarningSuppression) {
        this.resignCallback = allowWarningSuppression;
    }

    @Override
    public void setSoundEnabled(boolean z) {
        this.soundEnabled.setValue(this, PROPERTY_DELEGATES[6], z);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
