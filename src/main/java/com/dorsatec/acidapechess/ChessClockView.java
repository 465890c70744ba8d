/*
 * Builds a two-sided chess clock and keeps it in step with game state pushed through the
 * ClockDisplay setters. The outer horizontal row holds a clock panel, a thin black divider and a
 * column of two control buttons. The panel holds a frame with the sound and settings icons and
 * each side's period badge, plus two slots holding the black and white ClockTimeView. Most setters
 * go through delegates whose change callbacks, the package-level binders, reach private members
 * through the static accessors here. Time and flag values live on the ClockTimeViews. The
 * constructor registers with the settings event bus, so release must be called when the view is
 * discarded.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.Assertions;
import com.pelnoria.apeapp.core.ObservableBooleanDelegate;
import com.pelnoria.apeapp.core.ObservableProperty;
import com.pelnoria.apeapp.core.ObservableValue;
import com.pelnoria.apeapp.core.ReferenceDelegate;
import com.pelnoria.apeapp.core.ReferenceDelegates;
import com.pelnoria.apeapp.core.ValueStates;
import com.pelnoria.apeapp.core.eventbus.Subscribe;
import com.pelnoria.apeapp.core.host.Debouncer;
import com.pelnoria.apeapp.core.host.DebouncerKt;
import com.dorsatec.acidapechess.clock.ClockDisplay;
import com.dorsatec.acidapechess.clock.ClockTimeControlData;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.settings.core.AppSettings.AutoFlagKey;
import com.dorsatec.acidapechess.ui2.ContextUtils;
import com.dorsatec.acidapechess.ui2.RippleDrawableFactory;
import app.ui.widget.App;
import app.ui.widget.AppScoped;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * Implements ClockDisplay through the overridden setters below, and AppScoped by forwarding every
 * method to appDelegate.
 */
public final class ChessClockView extends LinearLayout
        implements ClockDisplay, AppScoped {
    /**
     * Property metadata handed to each delegate call. The index each accessor uses must match its
     * entry here: 0 enableAllSegments, 1 flipped, 2 whiteTime, 3 blackTime, 4 and 5 the white and
     * black control data, 6 and 7 the white and black flagged states.
     */
    static final KProperty<Object>[] $$delegatedProperties = new KProperty[]{
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(ChessClockView.class, "enableAllSegments", "getEnableAllSegments()Z", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(ChessClockView.class, "flipped", "getFlipped()Z", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(ChessClockView.class, "whiteTime", "getWhiteTime()I", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(ChessClockView.class, "blackTime", "getBlackTime()I", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(ChessClockView.class, "whiteTimeControlData", "getWhiteTimeControlData()Lcom/dorsatec/acidapechess/clock/ClockTimeControlData;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(ChessClockView.class, "blackTimeControlData", "getBlackTimeControlData()Lcom/dorsatec/acidapechess/clock/ClockTimeControlData;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(ChessClockView.class, "whiteIsFlagged", "getWhiteIsFlagged()Z", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(ChessClockView.class, "blackIsFlagged", "getBlackIsFlagged()Z", 0))};

    /**
     * Optional listener run by the sound control button; when it is null, clicks on that button do
     * nothing.
     */
    private Function0<Unit> onSoundButtonClicked;
    private boolean gameIsFinished;
    /**
     * Created from the context first in the constructor; getApp, getAppContext, scaleToPixels and
     * scaleToDp all forward to it.
     */
    private final AppScoped appDelegate;

    /**
     * Observable state held here: a change calls the matching binder (EnableAllSegmentsBinder,
     * FlippedBinder, or the control-data binders), which refreshes the affected child views.
     */
    private final ObservableBooleanDelegate enableAllSegmentsDelegate;
    private final ObservableBooleanDelegate flippedDelegate;
    /**
     * Reference delegates keep no value of their own. They read and write the time and flagged
     * state held on whiteTimeView and blackTimeView through the property references their
     * factories build.
     */
    private final ReferenceDelegate whiteTimeDelegate;
    private final ReferenceDelegate blackTimeDelegate;
    private final ObservableProperty whiteTimeControlDataDelegate;
    private final ObservableProperty blackTimeControlDataDelegate;
    private final ReferenceDelegate whiteIsFlaggedDelegate;
    private final ReferenceDelegate blackIsFlaggedDelegate;

    /**
     * Left panel with the clock background colour, holding topFrame and timeRowLayout side by
     * side.
     */
    private final LinearLayout clockLayout;
    /**
     * Holds the icon column and, once rebuildTimeViews has run, both period badges.
     */
    private final FrameLayout topFrame;
    private final ImageView soundOnIcon;
    private final ImageView settingIcon;
    /**
     * Vertical column whose height is split equally between leftSlot and rightSlot.
     */
    private final LinearLayout timeRowLayout;
    /**
     * leftSlot hosts the time view shown first (black unless flipped); rightSlot hosts the other
     * one.
     */
    private final FrameLayout leftSlot;
    private final FrameLayout rightSlot;
    /**
     * Both period badges start hidden; updateWhitePeriod and updateBlackPeriod show them only for
     * a non-zero period.
     */
    private final ClockDigitView blackPeriodView;
    private final ClockDigitView whitePeriodView;
    private final ClockTimeView blackTimeView;
    private final ClockTimeView whiteTimeView;
    /**
     * Right-hand column of control buttons, filled by addControlButton with dividers between.
     */
    private final LinearLayout controlsLayout;

    /**
     * Builds the tree in order: delegates, clock panel, divider, then the control column.
     * rebuildTimeViews then places the time views and period badges, and last the view subscribes
     * to the settings event bus.
     */
    public ChessClockView(Context context) {
        super(context);
        // Assigned before anything else because the AppScoped methods forward to it.
        this.appDelegate = ContextUtils.createContextHost(context);
        this.enableAllSegmentsDelegate = ValueStates.booleanState(this, false, EnableAllSegmentsBinder.INSTANCE);
        this.flippedDelegate = ValueStates.booleanState(this, false, FlippedBinder.INSTANCE);
        // The reference wraps whatever getWhiteTimeView returns when the factory runs, so the
        // factory must run only after whiteTimeView is assigned further down; the same holds for
        // the other reference delegates.
        this.whiteTimeDelegate = ReferenceDelegates.create(this, WhiteTimePropertyFactory.INSTANCE);
        this.blackTimeDelegate = ReferenceDelegates.create(this, BlackTimePropertyFactory.INSTANCE);
        ClockTimeControlData.Companion controlDataCompanion = ClockTimeControlData.Companion;
        // Both sides start from ClockTimeControlData's default value; later changes reach
        // WhiteControlDataBinder or BlackControlDataBinder.
        this.whiteTimeControlDataDelegate = ValueStates.pairState(this, controlDataCompanion.getDefault(), WhiteControlDataBinder.INSTANCE);
        this.blackTimeControlDataDelegate = ValueStates.pairState(this, controlDataCompanion.getDefault(), BlackControlDataBinder.INSTANCE);
        this.whiteIsFlaggedDelegate = ReferenceDelegates.create(this, WhiteFlaggedPropertyFactory.INSTANCE);
        this.blackIsFlaggedDelegate = ReferenceDelegates.create(this, BlackFlaggedPropertyFactory.INSTANCE);
        this.setId(R.id.board_frame);
        // Base spacing unit; halfPadding and dividerSize derive from it by integer division, e.g.
        // 24 gives 12 and 8, while 10 gives 5 and 3.
        int padding = ResourceDimensions.getXLargePadding(context);
        this.clockLayout = ViewHelper.withBackgroundColor(new LinearLayout(context), ResourceDimensions.getColor2(context, R.color.clock_bg));
        this.topFrame = new FrameLayout(context);

        // Vertical column: sound icon above settings icon, both as wide as the control button
        // size.
        LinearLayout topRow = AppUtils.setVertical(new LinearLayout(context));
        this.soundOnIcon = ImageViewExtensionsKt.withAdjustViewBounds(ImageViewExtensionsKt.withImageResource(new ImageView(context), R.drawable.clock_speaker_on), true);
        this.settingIcon = ImageViewExtensionsKt.withAdjustViewBounds(ImageViewExtensionsKt.withImageResource(new ImageView(context), R.drawable.clock_settings_icon), true);
        // Runs once settingIcon exists, so the icon's first visibility already matches the current
        // auto-flag setting.
        updateSettingIcon();
        topRow.addView(
                this.soundOnIcon,
                LayoutParamsKt.withWidth(LayoutParamsKt.newLinearParams(), ResourceDimensions.getDimensionPixelSize2(context, R.dimen.clock_control_button_size))
        );
        // The settings icon sits 2 * padding below the sound icon, e.g. 48 px for a padding of 24.
        topRow.addView(
                this.settingIcon,
                LayoutParamsKt.withTopMargin(
                        LayoutParamsKt.withWidth(LayoutParamsKt.newLinearParams(), ResourceDimensions.getDimensionPixelSize2(context, R.dimen.clock_control_button_size)),
                        2 * padding
                )
        );

        // The icon column is vertically centred in topFrame, which spans the panel height with a
        // padding margin around it.
        this.topFrame.addView(topRow, LayoutParamsKt.gravityCenterVertical(LayoutParamsKt.newFrameParams()));
        clockLayout.addView(
                topFrame,
                LayoutParamsKt.matchParentHeight(LayoutParamsKt.withMargins(LayoutParamsKt.newLinearParams(), padding))
        );

        this.timeRowLayout = AppUtils.setVertical(new LinearLayout(context));
        this.leftSlot = new FrameLayout(context);
        this.rightSlot = new FrameLayout(context);
        // Both slots take height 0 with weight 1, so they share the column height equally.
        // leftSlot's half-padding bottom margin plus rightSlot's half-padding top margin make one
        // full padding between them, matching the outer top and bottom margins.
        LinearLayout.LayoutParams leftSlotParams = LayoutParamsKt.withTopMargin(
                LayoutParamsKt.withWeight(
                        LayoutParamsKt.withHeight(LayoutParamsKt.newLinearParams(), 0),
                        1.0F),
                padding
        );
        int halfPadding = padding / 2;
        timeRowLayout.addView(
                leftSlot,
                LayoutParamsKt.addGravityEnd(
                        LayoutParamsKt.withRightMargin(
                                LayoutParamsKt.withBottomMargin(leftSlotParams, halfPadding),
                                padding
                        )
                )
        );
        timeRowLayout.addView(
                rightSlot,
                LayoutParamsKt.addGravityEnd(
                        LayoutParamsKt.withRightMargin(
                                LayoutParamsKt.withBottomMargin(
                                        LayoutParamsKt.withTopMargin(
                                                LayoutParamsKt.withWeight(
                                                        LayoutParamsKt.withHeight(LayoutParamsKt.newLinearParams(), 0),
                                                        1.0F), halfPadding
                                        ),
                                        padding
                                ), padding
                        )
                )
        );
        // timeRowLayout takes all panel width left after topFrame (width 0, weight 1).
        clockLayout.addView(
                timeRowLayout,
                LayoutParamsKt.withWeight(
                        LayoutParamsKt.withWidth(LayoutParamsKt.matchParentHeight(LayoutParamsKt.newLinearParams()), 0),
                        1.0F
                )
        );

        this.blackPeriodView = ViewHelper.makeGone(new ClockDigitView(context));
        this.whitePeriodView = ViewHelper.makeGone(new ClockDigitView(context));
        this.blackTimeView = new ClockTimeView(context);
        this.whiteTimeView = new ClockTimeView(context);

        // The clock panel takes the row width left after the divider and the control column.
        addView(
                clockLayout,
                LayoutParamsKt.withWeight(
                        LayoutParamsKt.withWidth(LayoutParamsKt.matchParentHeight(LayoutParamsKt.newLinearParams()), 0),
                        1.0F
                )
        );
        // Black bar dividerSize wide at full height, between the clock panel and the controls.
        View divider = ViewHelper.withBlackBackground(
                new View(context)
        );
        int dividerSize = padding / 3;
        addView(
                divider,
                LayoutParamsKt.matchParentHeight(LayoutParamsKt.withWidth(LayoutParamsKt.newLinearParams(), dividerSize))
        );

        // Control column background: a top-to-bottom gradient from the charcoal to the clock_mid
        // colour resource.
        this.controlsLayout = ViewHelper.withBackground(AppUtils.setVertical(new LinearLayout(context)), AppUtils.topToBottomGradient(
                AppUtils.setGradientColors(new GradientDrawable(), ResourceDimensions.getColor2(context, R.color.charcoal),
                        ResourceDimensions.getColor2(context, R.color.clock_mid))));

        // Reads the listener at click time, so a listener set after construction still takes
        // effect.
        final class SoundClickAction extends Lambda<Unit> implements Function0<Unit> {
            SoundClickAction() {
                super(0);
            }

            @Override
            public Unit invoke() {
                notifySoundClicked();
                return Unit.INSTANCE;
            }

            public final void notifySoundClicked() {
                Function0<Unit> onSoundButtonClicked = ChessClockView.this.getOnSoundButtonClicked();
                if (onSoundButtonClicked != null) {
                    onSoundButtonClicked.invoke();
                }
            }
        }
        // Buttons stack in call order: sound button, a divider dividerSize high, then the settings
        // button. Reordering these calls reorders the column.
        addControlButton(R.id.buttonHintAnalysis, R.mipmap.clock_icon_small_speaker, new SoundClickAction());
        controlsLayout.addView(
                ViewHelper.withBlackBackground(
                        new View(context)
                ), LayoutParamsKt.withHeight(LayoutParamsKt.matchParentWidth(LayoutParamsKt.newLinearParams()), dividerSize)
        );

        // Flips the auto-flag setting on each click.
        final class SettingsClickAction extends Lambda<Unit> implements Function0<Unit> {
            SettingsClickAction() {
                super(0);
            }

            @Override
            public Unit invoke() {
                toggleFromButton();
                return Unit.INSTANCE;
            }

            public final void toggleFromButton() {
                ChessClockView.requestToggleSetting(ChessClockView.this);
            }
        }
        addControlButton(R.id.buttonEngineAnalysis, R.mipmap.clock_setting_circle, new SettingsClickAction());

        addView(this.controlsLayout, LayoutParamsKt.matchParentHeight(LayoutParamsKt.newFrameParams()));

        // Places the time views and period badges for the initial, unflipped state.
        rebuildTimeViews();

        // Subscribes onEvent for settings events; release unregisters it.
        AppAccessorsKt.getSettingsManager(this).getEventBus().register2(this);
    }

    /**
     * Static accessors give the package-level binders and property factories access to private
     * members they cannot reach directly.
     */
    public static final void refreshLayout(ChessClockView view) {
        view.rebuildTimeViews();
    }

    public static final void refreshWhitePeriod(ChessClockView view) {
        view.updateWhitePeriod();
    }

    public static final ClockTimeView getBlackTimeView(ChessClockView view) {
        return view.blackTimeView;
    }

    public static final ClockTimeView getWhiteTimeView(ChessClockView view) {
        return view.whiteTimeView;
    }

    public static final void requestToggleSetting(ChessClockView view) {
        view.toggleSetting();
    }

    public static final void refreshBlackPeriod(ChessClockView view) {
        view.updateBlackPeriod();
    }

    /**
     * Appends a button that takes an equal share of controlsLayout height and runs action on
     * click. Its centred icon is clock_control_icon_size wide, with half that size as left and
     * right margin, e.g. 20 px each side for a 40 px icon. ViewToggleBehavior supplies its
     * background changes.
     */
    private void addControlButton(int id, int iconRes, Function0<Unit> action) {
        FrameLayout button = ViewHelper.withClickListener(ViewTagBinder.bind(new FrameLayout(getContext()), new ViewToggleBehavior()), new ClickActionWrapper(action));
        button.setId(id);

        ImageView icon = ImageViewExtensionsKt.withAdjustViewBounds(ImageViewExtensionsKt.withImageResource(new ImageView(getContext()), iconRes), true);

        int size = ResourceDimensions.getDimensionPixelSize2(getContext(), R.dimen.clock_control_icon_size);
        FrameLayout.LayoutParams params = LayoutParamsKt.withWidth(LayoutParamsKt.newFrameParams(), size);
        int margin = size / 2;
        button.addView(
                icon,
                LayoutParamsKt.gravityCenter(
                        LayoutParamsKt.withRightMargin(
                                LayoutParamsKt.withLeftMargin(params, margin),
                                margin
                        )
                )
        );
        this.controlsLayout.addView(
                button,
                LayoutParamsKt.withWeight(
                        LayoutParamsKt.withHeight(LayoutParamsKt.newLinearParams(), 0),
                        1.0F
                )
        );
    }

    /**
     * INVISIBLE rather than GONE keeps the icon's space, so the vertically centred icon column
     * keeps its size when auto flag turns off.
     */
    private void updateSettingIcon() {
        this.settingIcon.setVisibility(AppAccessorsKt.getSettingsManager(this).getAutoFlag() ? VISIBLE : INVISIBLE);
    }

    /**
     * Writes the negated current value without touching the icon; updateSettingIcon runs from
     * onEvent.
     */
    private void toggleSetting() {
        AppAccessorsKt.getSettingsManager(this).setAutoFlag(!AppAccessorsKt.getSettingsManager(this).getAutoFlag());
    }

    /**
     * With enableAllSegments the badge shows 8 whatever the control data says. Otherwise period 0
     * hides the badge and any other value goes to ClockDigitView.setPeriod, e.g. period 3 shows
     * the 3 image.
     */
    private void updateWhitePeriod() {
        int period = getEnableAllSegments() ? 8 : getWhiteTimeControlData().getPeriod();
        if (period == 0) {
            ViewHelper.setVisible(whitePeriodView, false);
        } else {
            ViewHelper.setVisible(whitePeriodView, true);
            whitePeriodView.setPeriod(period);
        }
    }

    /**
     * Same rule as updateWhitePeriod, applied to the black side's control data and badge.
     */
    private void updateBlackPeriod() {
        int period = getEnableAllSegments() ? 8 : getBlackTimeControlData().getPeriod();
        if (period == 0) {
            ViewHelper.setVisible(blackPeriodView, false);
        } else {
            ViewHelper.setVisible(blackPeriodView, true);
            blackPeriodView.setPeriod(period);
        }
    }

    /**
     * Clears both slots first, because a view that still has a parent cannot be added again.
     * Unflipped, blackTimeView goes to leftSlot and blackPeriodView to the top of topFrame;
     * flipped swaps both pairs.
     */
    private void rebuildTimeViews() {
        this.leftSlot.removeAllViews();
        this.rightSlot.removeAllViews();

        ClockTimeView topView = getFlipped() ? this.whiteTimeView : this.blackTimeView;
        ClockTimeView bottomView = getFlipped() ? this.blackTimeView : this.whiteTimeView;

        this.leftSlot.addView(topView, LayoutParamsKt.gravityBottom(LayoutParamsKt.matchParent(LayoutParamsKt.newFrameParams())));
        this.rightSlot.addView(bottomView, LayoutParamsKt.withGravity(LayoutParamsKt.matchParent(LayoutParamsKt.newFrameParams()), 51));

        ClockDigitView topPeriod = getFlipped() ? this.whitePeriodView : this.blackPeriodView;
        ClockDigitView bottomPeriod = getFlipped() ? this.blackPeriodView : this.whitePeriodView;

        // The badges live in topFrame, which is not cleared, so each is detached on its own before
        // being re-added.
        ViewHelper.detachFromParent(topPeriod);
        ViewHelper.detachFromParent(bottomPeriod);

        this.topFrame.addView(topPeriod, LayoutParamsKt.withGravity(LayoutParamsKt.newFrameParams(), 51));
        this.topFrame.addView(bottomPeriod, LayoutParamsKt.gravityBottom(LayoutParamsKt.newFrameParams()));
    }

    /**
     * A change reaches EnableAllSegmentsBinder, which updates both time views and both period
     * badges.
     */
    public final void setEnableAllSegments(final boolean value) {
        this.enableAllSegmentsDelegate.setValue(this, $$delegatedProperties[0], value);
    }

    public final boolean getEnableAllSegments() {
        return this.enableAllSegmentsDelegate.getValue(this, $$delegatedProperties[0]);
    }

    public final Function0<Unit> getOnSoundButtonClicked() {
        return this.onSoundButtonClicked;
    }

    public final void setOnSoundButtonClicked(final Function0<Unit> listener) {
        this.onSoundButtonClicked = listener;
    }

    /**
     * Undoes the constructor's event-bus registration and cancels any pending flag blink on both
     * time views; call it when the view is discarded.
     */
    public final void release() {
        AppAccessorsKt.getSettingsManager(this).getEventBus().unregister(this);
        this.whiteTimeView.cancelBlink();
        this.blackTimeView.cancelBlink();
    }

    /**
     * Reads only the white view; setWhiteMove keeps the black view's flag set to the negation.
     */
    public boolean getWhiteMove() {
        return this.whiteTimeView.isWhiteMove();
    }

    @Override
    public void setWhiteMove(boolean whiteMove) {
        // Each time view lights its top LED when its own flag is true, so exactly one of the two
        // is lit unless enableAllSegments forces both.
        this.whiteTimeView.setWhiteMove(whiteMove);
        this.blackTimeView.setWhiteMove(!whiteMove);
    }

    /**
     * Reads whiteTimeView's time, in milliseconds, through the reference delegate.
     */
    public int getWhiteTime() {
        return ((Number) this.whiteTimeDelegate.getValue(this, $$delegatedProperties[2])).intValue();
    }

    @Override
    public void setWhiteTime(int time) {
        this.whiteTimeDelegate.setValue(this, $$delegatedProperties[2], time);
    }

    public int getBlackTime() {
        return ((Number) this.blackTimeDelegate.getValue(this, $$delegatedProperties[3])).intValue();
    }

    @Override
    public void setBlackTime(int time) {
        this.blackTimeDelegate.setValue(this, $$delegatedProperties[3], time);
    }

    /**
     * Sound state lives only in the icon's visibility, not in a field.
     */
    public boolean getSoundEnabled() {
        return ViewHelper.isVisible(this.soundOnIcon);
    }

    @Override
    public void setSoundEnabled(boolean enabled) {
        this.soundOnIcon.setVisibility(enabled ? VISIBLE : INVISIBLE);
    }

    public boolean getFlipped() {
        return this.flippedDelegate.getValue(this, $$delegatedProperties[1]);
    }

    @Override
    public void setFlipped(boolean flipped) {
        // A change reaches FlippedBinder, which rebuilds the slots through rebuildTimeViews.
        this.flippedDelegate.setValue(this, $$delegatedProperties[1], flipped);
    }

    public boolean getGameIsFinished() {
        return this.gameIsFinished;
    }

    @Override
    public void setGameIsFinished(boolean gameIsFinished) {
        this.gameIsFinished = gameIsFinished;
    }

    public ClockTimeControlData getWhiteTimeControlData() {
        return (ClockTimeControlData) this.whiteTimeControlDataDelegate
                .getValue(this, $$delegatedProperties[4]);
    }

    @Override
    public void setWhiteTimeControlData(ClockTimeControlData data) {
        // A change reaches WhiteControlDataBinder, which refreshes the white period badge and the
        // white view's bottom LED.
        this.whiteTimeControlDataDelegate.setValue(this, $$delegatedProperties[4], data);
    }

    public ClockTimeControlData getBlackTimeControlData() {
        return (ClockTimeControlData) this.blackTimeControlDataDelegate
                .getValue(this, $$delegatedProperties[5]);
    }

    @Override
    public void setBlackTimeControlData(ClockTimeControlData data) {
        this.blackTimeControlDataDelegate.setValue(this, $$delegatedProperties[5], data);
    }

    public boolean getWhiteIsFlagged() {
        return (Boolean) this.whiteIsFlaggedDelegate.getValue(this, $$delegatedProperties[6]);
    }

    @Override
    public void setWhiteIsFlagged(boolean flagged) {
        // Stored on whiteTimeView: true starts its flag blink, false stops it.
        this.whiteIsFlaggedDelegate.setValue(this, $$delegatedProperties[6], flagged);
    }

    public boolean getBlackIsFlagged() {
        return (Boolean) this.blackIsFlaggedDelegate.getValue(this, $$delegatedProperties[7]);
    }

    @Override
    public void setBlackIsFlagged(boolean flagged) {
        this.blackIsFlaggedDelegate.setValue(this, $$delegatedProperties[7], flagged);
    }

    /**
     * Invoked by the settings event bus for AutoFlagKey events while this view is registered, i.e.
     * from construction until release.
     */
    @Subscribe
    public final void onEvent(AutoFlagKey event) {
        this.updateSettingIcon();
    }

    @Override
    public int scaleToPixels(int value) {
        return appDelegate.scaleToPixels(value);
    }

    @Override
    public App getApp() {
        return appDelegate.getApp();
    }

    @Override
    public BaseComponent getAppContext() {
        return appDelegate.getAppContext();
    }

    @Override
    public int scaleToDp(int value) {
        return appDelegate.scaleToDp(value);
    }


    /**
     * Picks one of two feedback styles. When RippleDrawableFactory is supported, applyBackground
     * sets a ripple and resetBackground clears it. Otherwise onActivated paints a soft_gray to
     * light_gray gradient and onDeactivated removes it. Each method does nothing in the other
     * case.
     */
    private static final class ViewToggleBehavior extends ViewToggle {
        public ViewToggleBehavior() {
        }

        @Override
        public void resetBackground(View view) {
            if (RippleDrawableFactory.INSTANCE.isSupported()) {
                view.setBackground(null);
            }
        }

        @Override
        protected void onActivated(View view) {
            if (!RippleDrawableFactory.INSTANCE.isSupported()) {
                view.setBackground(AppUtils.topToBottomGradient(
                        AppUtils.setGradientColors(
                                new GradientDrawable(),
                                ResourceDimensions.getColor2(view.getContext(), R.color.soft_gray),
                                ResourceDimensions.getColor2(view.getContext(), R.color.light_gray)
                        )
                ));
            }
        }

        @Override
        public void applyBackground(View view) {
            if (RippleDrawableFactory.INSTANCE.isSupported()) {
                view.setBackground(RippleDrawableFactory.INSTANCE.createRipple(872415231, null));
            }
        }

        @Override
        protected void onDeactivated(View view) {
            if (!RippleDrawableFactory.INSTANCE.isSupported()) {
                view.setBackground(null);
            }
        }
    }

    /**
     * Period badge: a timeout icon above a single digit image, stacked vertically and horizontally
     * centred. setPeriod stores the value, and DigitImageSetter swaps the digit image.
     */
    static final class ClockDigitView extends LinearLayout
            implements AppScoped {
        static final KProperty<Object>[] $$delegatedProperties = new KProperty[]{
                Reflection.mutableProperty1(new MutablePropertyReference1Impl(ChessClockView.ClockDigitView.class, "period", "getPeriod()I", 0))};

        private final ImageView digitImage;
        private final ObservableValue periodDelegate;
        private final AppScoped appDelegate;

        public ClockDigitView(Context context) {
            super(context);
            // Assigned before the scaleToPixels calls below, which forward to it.
            this.appDelegate = ContextUtils.createContextHost(context);
            // Starts at 0; each change goes to DigitImageSetter.
            this.periodDelegate = ValueStates.intState(this, 0, DigitImageSetter.INSTANCE);
            AppUtils.setVertical(this);
            ImageView icon = ImageViewExtensionsKt.withAdjustViewBounds(ImageViewExtensionsKt.withImageResource(new ImageView(context), R.drawable.clock_timeout_icon), true);
            // In scaled units, the icon is 32 wide and the digit 12 wide, with a 2-unit gap
            // between them.
            addView(
                    icon,
                    LayoutParamsKt.withWidth(LayoutParamsKt.addCenterHorizontal(LayoutParamsKt.newLinearParams()), scaleToPixels(32))
            );
            this.digitImage = ImageViewExtensionsKt.withAdjustViewBounds(new ImageView(context), true);
            this.addView(
                    this.digitImage,
                    LayoutParamsKt.withTopMargin(LayoutParamsKt.withWidth(LayoutParamsKt.addCenterHorizontal(LayoutParamsKt.newLinearParams()), scaleToPixels(12)), scaleToPixels(2))
            );
        }

        /**
         * Static accessors used by DigitImageSetter, which cannot reach the private members.
         */
        public static final int getDigitResourceId(ClockDigitView view, int digit) {
            return view.digitResourceId(digit);
        }

        public static final ImageView getDigitImage(ClockDigitView view) {
            return view.digitImage;
        }

        /**
         * Maps 0 to 9 to a small digit drawable; any other value reaches
         * Assertions.unreachableValue. DigitImageSetter maps values above 9 to 0 before calling
         * this.
         */
        private final int digitResourceId(int digit) {
            switch (digit) {
                case 0:
                    return R.drawable.clock_digit_0;
                case 1:
                    return R.drawable.clock_digit_1;
                case 2:
                    return R.drawable.clock_digit_2;
                case 3:
                    return R.drawable.clock_digit_3;
                case 4:
                    return R.drawable.clock_digit_4;
                case 5:
                    return R.drawable.clock_digit_5;
                case 6:
                    return R.drawable.clock_digit_6;
                case 7:
                    return R.drawable.clock_digit_7;
                case 8:
                    return R.drawable.clock_digit_8;
                case 9:
                    return R.drawable.clock_digit_9;
                default:
                    return ((Number) Assertions.unreachableValue(0)).intValue();
            }
        }

        public final void setPeriod(int period) {
            this.periodDelegate.setValue(this, $$delegatedProperties[0], period);
        }

        @Override
        public int scaleToPixels(int value) {
            return appDelegate.scaleToPixels(value);
        }

        @Override
        public App getApp() {
            return appDelegate.getApp();
        }

        @Override
        public BaseComponent getAppContext() {
            return appDelegate.getAppContext();
        }

        @Override
        public int scaleToDp(int value) {
            return appDelegate.scaleToDp(value);
        }

    }

    /**
     * Custom-drawn readout for one side: a flag image, an H:MM:SS display with leading zero parts
     * hidden, and two LEDs at the right. onMeasure sizes every element from the height through
     * layoutWidth. onDraw places them left to right with the same spacings, so the two must change
     * together. Flagging starts a 500 ms toggle of the flag image through blinkTimer.
     */
    static final class ClockTimeView extends View
            implements AppScoped {
        static final KProperty<Object>[] $$delegatedProperties = new KProperty[]{
                Reflection.mutableProperty1(new MutablePropertyReference1Impl(ChessClockView.ClockTimeView.class, "isFlagged", "isFlagged()Z", 0)),
                Reflection.mutableProperty1(new MutablePropertyReference1Impl(ChessClockView.ClockTimeView.class, "enableAllSegments", "getEnableAllSegments()Z", 0))};
        public static final Companion Companion = new Companion(null);

        /**
         * Remaining time in milliseconds; onDraw treats negative values as 0.
         */
        private int time;
        /**
         * When true, onDraw lights the top LED.
         */
        private boolean whiteMove;
        /**
         * When true, onDraw lights the bottom LED.
         */
        private boolean controlHighlight;
        /**
         * Whether the flag image is currently drawn; flipped by the blink loop.
         */
        private boolean colonBlink;
        /**
         * Element sizes in pixels, written by layoutWidth and read by onDraw.
         */
        private int sideWidth;
        private int sideGap;
        private int segmentThickness;
        private int colonGap;
        private int digitWidth;
        private int digitGap;
        private int smallGap;
        private int ledLength;
        private int ledThickness;
        private int ledGap;
        private int ledHeight;
        private int colonWidth;
        private int colonHeight;

        /**
         * Holds the next pending blink toggle; cancelled by cancelBlink and when the flag clears.
         */
        private final Debouncer blinkTimer;

        private final ObservableBooleanDelegate flaggedDelegate;
        private final ObservableBooleanDelegate enableAllSegmentsDelegate;

        private final AppScoped appDelegate;

        /**
         * Size factors relative to the view height; the example at layoutWidth shows what they
         * give for a 100 px height.
         */
        private static final float sideWidthFactor = 0.22591092F;
        private static final float segmentThicknessFactor = 0.14732482F;
        private static final float digitWidthFactor = 0.79392594F;
        private static final float ledLengthFactor = 0.7177609F;
        private static final float ledLengthScale = 1.1598347F;
        private static final float ledHeightFactor = 0.6095714F;
        private static final float ledGapFactor = 0.7848241F;
        private static final float colonHeightFactor = 0.18299498F;
        private static final float colonWidthScale = 3.1999238F;
        /**
         * Delay between flag blink toggles, in milliseconds.
         */
        private static final long blinkIntervalMs = 500L;

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }

        public ClockTimeView(Context context) {
            super(context);
            this.appDelegate = ContextUtils.createContextHost(context);
            // Flag changes start or stop blinking through FlaggedChangeHandler; enableAllSegments
            // changes only trigger a redraw.
            this.flaggedDelegate = ValueStates.booleanState(this, false, FlaggedChangeHandler.INSTANCE);
            this.enableAllSegmentsDelegate = ValueStates.booleanState(this, false, InvalidateOnChange.INSTANCE);
            this.blinkTimer = DebouncerKt.createDebouncer(this);
        }

        /**
         * Loads the large drawable for a digit 0 to 9; digitResourceId decides what happens to
         * other values.
         */
        private final Drawable digitDrawable(int digit) {
            return this.getResources().getDrawable(this.digitResourceId(digit));
        }

        /**
         * Same contract as ClockDigitView.digitResourceId, but returns the large clock digit
         * images.
         */
        private final int digitResourceId(int digit) {
            switch (digit) {
                case 0:
                    return R.mipmap.clock_number_0;
                case 1:
                    return R.mipmap.clock_number_1;
                case 2:
                    return R.mipmap.clock_number_2;
                case 3:
                    return R.mipmap.clock_number_3;
                case 4:
                    return R.mipmap.clock_number_4;
                case 5:
                    return R.mipmap.clock_number_5;
                case 6:
                    return R.mipmap.clock_number_6;
                case 7:
                    return R.mipmap.clock_number_7;
                case 8:
                    return R.mipmap.clock_number_8;
                case 9:
                    return R.mipmap.clock_number_9;
                default:
                    return ((Number) Assertions.unreachableValue(0)).intValue();
            }
        }

        // Computes all element sizes from the view height and returns the resulting total width.
        private final int layoutWidth(int heightPx) {
            // Height 0 returns 0 and leaves the stored sizes unchanged. For height 100: sideWidth
            // 22, sideGap 20, segmentThickness 14, colonGap 19, digitWidth 79, digitGap 71,
            // smallGap 13, ledThickness 71, ledLength 82, ledHeight 60, ledGap 47, colonHeight 18,
            // colonWidth 57, total width 567. Every cast truncates.
            if (heightPx == 0) {
                return 0;
            }
            float height = heightPx;
            this.sideWidth = (int) (sideWidthFactor * height);
            this.sideGap = (int) (this.sideWidth * 0.91F);
            this.segmentThickness = (int) (segmentThicknessFactor * height);
            this.colonGap = (int) (this.segmentThickness * 1.4F);
            this.digitWidth = (int) (digitWidthFactor * height);
            this.digitGap = (int) (this.digitWidth * 0.91F);
            this.smallGap = this.digitWidth / 6;
            this.ledThickness = (int) (ledLengthFactor * height);
            this.ledLength = (int) (this.ledThickness * ledLengthScale);
            this.ledHeight = (int) (ledHeightFactor * height);
            this.ledGap = (int) (this.ledHeight * ledGapFactor);
            this.colonHeight = (int) (height * colonHeightFactor);
            this.colonWidth = (int) (this.colonHeight * colonWidthScale);
            // The sum mirrors the x steps in onDraw: flag plus smallGap, hours, small colon, two
            // minute digits, colon, two second digits, smallGap, and the LED column.
            return this.ledLength + this.smallGap + this.digitGap + this.sideGap + this.digitGap + this.digitGap
                    + this.colonGap + this.digitGap + this.digitWidth + this.smallGap + this.colonWidth;
        }

        /**
         * Schedules one BlinkToggle after blinkIntervalMs. Each toggle flips colonBlink, redraws
         * and schedules the next, so the flag image alternates every 500 ms until blinkTimer is
         * cancelled.
         */
        private final void scheduleBlink() {
            final class BlinkToggle extends Lambda<Unit> implements Function0<Unit> {
                BlinkToggle() {
                    super(0);
                }

                @Override
                public Unit invoke() {
                    toggle();
                    return Unit.INSTANCE;
                }

                public final void toggle() {
                    ClockTimeView view = ClockTimeView.this;
                    ClockTimeView.setColonBlink(view, !ClockTimeView.isColonBlink(view));
                    ClockTimeView.this.invalidate();
                    ClockTimeView.continueBlink(ClockTimeView.this);
                }
            }
            this.blinkTimer.debounce(blinkIntervalMs, new BlinkToggle());
        }

        /**
         * Static accessors for BlinkToggle and FlaggedChangeHandler, which cannot reach the
         * private members.
         */
        public static final Debouncer getBlinkTimer(ClockTimeView view) {
            return view.blinkTimer;
        }

        public static final boolean isColonBlink(ClockTimeView view) {
            return view.colonBlink;
        }

        public static final void continueBlink(ClockTimeView view) {
            view.scheduleBlink();
        }

        public static final void setColonBlink(ClockTimeView view, boolean colonBlink) {
            view.colonBlink = colonBlink;
        }

        public final int getTime() {
            return this.time;
        }

        /**
         * No range check here; onDraw clamps negative values.
         */
        public final void setTime(int time) {
            this.time = time;
            invalidate();
        }

        public final boolean isWhiteMove() {
            return this.whiteMove;
        }

        public final void setWhiteMove(boolean whiteMove) {
            this.whiteMove = whiteMove;
            invalidate();
        }

        public final void setControlHighlight(boolean controlHighlight) {
            this.controlHighlight = controlHighlight;
            invalidate();
        }

        public final boolean isFlagged() {
            return this.flaggedDelegate.getValue(this, $$delegatedProperties[0]);
        }

        public final void setFlagged(boolean flagged) {
            this.flaggedDelegate.setValue(this, $$delegatedProperties[0], flagged);
        }

        public final boolean getEnableAllSegments() {
            return this.enableAllSegmentsDelegate.getValue(this, $$delegatedProperties[1]);
        }

        public final void setEnableAllSegments(boolean enabled) {
            this.enableAllSegmentsDelegate.setValue(this, $$delegatedProperties[1], enabled);
        }

        /**
         * Stops the pending toggle; colonBlink keeps whatever value it had.
         */
        public final void cancelBlink() {
            this.blinkTimer.cancel();
        }

        /**
         * Uses the sizes from the last layoutWidth call, so it relies on a measure pass at the
         * current height.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            int height = this.getHeight();
            // Negative time shows as zero, and partial seconds round up: 61500 ms becomes 62000.
            int clampedTime = this.time < 0 ? 0 : this.time;
            int timeMs = (int) Math.ceil(clampedTime / 1000.0) * 1000;

            // Starts at 8 for the all-segments case; the branches below replace it otherwise.
            int onesSeconds = 8;
            int hours;
            if (this.getEnableAllSegments()) {
                hours = 8;
            } else {
                hours = timeMs / 3600000;
            }

            int tensMinutes;
            int onesMinutes;
            int tensSeconds;
            // Continuing 62000: remainder 62000, minutes 1, secondsPart 2, so the digits are 0,1
            // and 0,2. 3725000 gives 1 hour, 2 minutes, 5 seconds.
            if (hours <= 9) {
                int remainder = timeMs - 3600000 * hours;
                int minutes = remainder / 60000;
                int secondsPart = (remainder - 60000 * minutes) / 1000;
                tensMinutes = this.getEnableAllSegments() ? 8 : minutes / 10;
                onesMinutes = this.getEnableAllSegments() ? 8 : minutes % 10;
                tensSeconds = this.getEnableAllSegments() ? 8 : secondsPart / 10;
                if (!this.getEnableAllSegments()) {
                    onesSeconds = secondsPart % 10;
                }
            } else {
                // Ten hours or more are shown as 9:59:59.
                hours = this.getEnableAllSegments() ? 8 : 9;
                tensMinutes = this.getEnableAllSegments() ? 8 : 5;
                onesMinutes = this.getEnableAllSegments() ? 8 : 9;
                tensSeconds = this.getEnableAllSegments() ? 8 : 5;
                if (!this.getEnableAllSegments()) {
                    onesSeconds = 9;
                }
            }

            Drawable drawable;
            // The flag is drawn vertically centred, ledLength by ledThickness, during the blink's
            // on phase or when all segments are forced.
            if (this.getEnableAllSegments() || this.colonBlink) {
                drawable = this.getResources().getDrawable(R.mipmap.clock_flag);
                int flagTop = (height - this.ledThickness) / 2;
                drawable.setBounds(0, flagTop, this.ledLength, flagTop + this.ledThickness);
                drawable.draw(canvas);
            }

            // Digits start after the flag area even when no flag is drawn, so they never shift
            // sideways.
            int x = this.ledLength + this.smallGap;
            // The hours digit and the small colon after it are skipped when hours is 0. The
            // tens-of-minutes digit is also skipped when both are 0, so 62000 ms shows 1:02 and
            // 3725000 shows 1:02:05.
            if (hours > 0) {
                drawable = this.digitDrawable(hours);
                drawable.setBounds(x, 0, x + this.digitWidth, height);
                drawable.draw(canvas);
            }

            x += this.digitGap;
            if (hours > 0) {
                drawable = this.getResources().getDrawable(R.mipmap.clock_number_colon_small);
                drawable.setBounds(x, 0, x + this.sideWidth, height);
                drawable.draw(canvas);
            }

            x += this.sideGap;
            if (hours > 0 || tensMinutes > 0) {
                drawable = this.digitDrawable(tensMinutes);
                drawable.setBounds(x, 0, x + this.digitWidth, height);
                drawable.draw(canvas);
            }

            // The ones-of-minutes digit, the main colon and both seconds digits are drawn in every
            // case.
            x += this.digitGap;
            drawable = this.digitDrawable(onesMinutes);
            drawable.setBounds(x, 0, x + this.digitWidth, height);
            drawable.draw(canvas);
            x += this.digitGap;
            drawable = this.getResources().getDrawable(R.mipmap.clock_number_colon);
            drawable.setBounds(x, 0, x + this.segmentThickness, height);
            drawable.draw(canvas);
            x += this.colonGap;
            drawable = this.digitDrawable(tensSeconds);
            drawable.setBounds(x, 0, x + this.digitWidth, height);
            drawable.draw(canvas);
            x += this.digitGap;
            drawable = this.digitDrawable(onesSeconds);
            drawable.setBounds(x, 0, x + this.digitWidth, height);
            drawable.draw(canvas);
            x += this.digitWidth + this.smallGap;
            // Splits the leftover height into three equal gaps, above, between and below the LEDs;
            // for height 100 that is (100 - (60 + 18)) / 3 = 7.
            int ledSpacing = (height - (this.ledHeight + this.colonHeight)) / 3;
            // Centres the narrower top LED in the colonWidth column: (57 - 47) / 2 = 5 at height
            // 100.
            int ledOffset = (this.colonWidth - this.ledGap) / 2;

            if (this.getEnableAllSegments() || this.whiteMove) {
                drawable = this.getResources().getDrawable(R.mipmap.clock_led_top);
                int left = ledOffset + x;
                drawable.setBounds(left, ledSpacing, left + this.ledGap, ledSpacing + this.ledHeight);
                drawable.draw(canvas);
            }

            if (this.getEnableAllSegments() || this.controlHighlight) {
                drawable = this.getResources().getDrawable(R.mipmap.clock_led_bottom);
                // The bottom LED starts one gap below the top LED; at height 100 it spans y 74 to
                // 92.
                int top = ledSpacing + this.ledHeight + ledSpacing;
                drawable.setBounds(x, top, x + this.colonWidth, top + this.colonHeight);
                drawable.draw(canvas);
            }
        }

        /**
         * Takes the height from heightSpec's size whatever its mode, and derives the width from
         * that height.
         */
        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            super.onMeasure(widthSpec, heightSpec);
            int mode = MeasureSpec.getMode(widthSpec);
            int availableWidth = MeasureSpec.getSize(widthSpec);
            int desiredHeight = MeasureSpec.getSize(heightSpec);
            int desiredWidth = this.layoutWidth(desiredHeight);
            // Integer.MIN_VALUE is MeasureSpec.AT_MOST. When the width would exceed the limit, the
            // height scales by the ratio and the sizes are recomputed, overwriting those onDraw
            // uses. Example: height 100 needs 567 px against a 300 px limit, so height becomes 52
            // and width 290.
            if (mode == Integer.MIN_VALUE && desiredWidth > availableWidth) {
                desiredHeight = (int) (desiredHeight * ((float) availableWidth / desiredWidth));
                desiredWidth = this.layoutWidth(desiredHeight);
            }

            this.setMeasuredDimension(desiredWidth, desiredHeight);
        }

        /**
         * The AppScoped methods all forward to appDelegate.
         */
        @Override
        public int scaleToPixels(int dp) {
            return appDelegate.scaleToPixels(dp);
        }

        @Override
        public App getApp() {
            return appDelegate.getApp();
        }

        @Override
        public BaseComponent getAppContext() {
            return appDelegate.getAppContext();
        }

        @Override
        public int scaleToDp(int value) {
            return appDelegate.scaleToDp(value);
        }

    }
}
