package com.dorsatec.acidapechess.clock2;

import com.pelnoria.apeapp.core.ObservableBooleanDelegate;
import com.pelnoria.apeapp.core.ObservableProperty;
import com.pelnoria.apeapp.core.ReferenceDelegate;
import com.pelnoria.apeapp.core.ReferenceDelegates;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.ValueStates;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.events.Observable;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.pelnoria.apeapp.core.observable2.Disposable2;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.MutableObservable2;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import com.pelnoria.apeapp.core.observable2.ObservableMappingKt;
import com.pelnoria.apeapp.core.observable2.ObservableValue;
import com.dorsatec.acidapechess.GameRecord;
import com.dorsatec.acidapechess.PlayerInfo;
import com.dorsatec.acidapechess.appcommon.AppAccessorsKt;
import com.dorsatec.acidapechess.appcommon.FullscreenWidget;
import com.dorsatec.acidapechess.clock.ClockDisplay;
import com.dorsatec.acidapechess.clock.ClockStatus;
import com.dorsatec.acidapechess.clock.ClockText;
import com.dorsatec.acidapechess.clock.ClockTimeControlData;
import com.dorsatec.acidapechess.clock2.FullscreenClockSideDisplayWidget.TimeData;
import com.dorsatec.acidapechess.picker.GameOutcomeView;
import com.dorsatec.acidapechess.style.SettingsStyleKeys;

import app.chess.board.GameOutcome;
import app.chess.board.Position;
import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.ContainerWrapper;
import app.ui.widget.Destination;
import app.ui.widget.Screen;
import app.ui.widget.LinearContainer;
import app.ui.widget.CountProvider;
import app.ui.widget.Orientation;
import app.ui.widget.ScrollContainer;
import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.reflect.KProperty;

import java.util.List;

/**
 * Full-screen two-lever chess clock. Callers push time, side to move, flags and icons in through
 * setters, and each change re-renders the white and black FullscreenClockSidePanel levers. Lever
 * presses that pass the checks are emitted on changeSignal.
 */
public abstract class DualClockPanel extends FullscreenWidget
    implements ClockStatus, ClockDisplay, Disposable2 {

    /**
     * Status icon for the lever of the side to move. Equality and hash use all five fields, so the
     * same images with a different color or blink count as different icons.
     */
    public static final class SideStatusIcon {
        public static final Companion Companion = new Companion(null);
        private static final String pendingMoveId;
        private static final String boardErrorId;
        private static final String flagId;

        static {
            pendingMoveId = "sideStatusClockPendingMove";
            boardErrorId = "sideStatusBoardError";
            flagId = "sideStatusFlag";
        }

        public static final String accessFlagId() {
            return flagId;
        }

        private final String id;
        private final Destination left;
        private final Destination right;
        private final Integer monochromeImageColor;
        private final boolean blink;

        public final String getId() {
            return this.id;
        }

        public final Destination getLeft() {
            return this.left;
        }

        public final Destination getRight() {
            return this.right;
        }

        public final Integer getMonochromeImageColor() {
            return this.monochromeImageColor;
        }

        public final boolean isBlink() {
            return this.blink;
        }

        public SideStatusIcon(String id, Destination left, Destination right, Integer monochromeImageColor, boolean blink) {
            this.id = id;
            this.left = left;
            this.right = right;
            this.monochromeImageColor = monochromeImageColor;
            this.blink = blink;
        }

        // Applies the defaults selected by the mask bits.
        public SideStatusIcon(String id, Destination image, Integer monochromeImageColor, boolean blink, int defaultsMask, DefaultConstructorMarker marker) {
            this(id, image, (defaultsMask & 4) != 0 ? null : monochromeImageColor, (defaultsMask & 8) != 0 ? false : blink);
        }

        /**
         * The one image is used for both the left and the right variant.
         */
        public SideStatusIcon(String id, Destination image, Integer monochromeImageColor, boolean blink) {
            this(id, image, image, monochromeImageColor, blink);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SideStatusIcon)) {
                return false;
            }
            SideStatusIcon sideStatusIcon = (SideStatusIcon) obj;
            return Intrinsics.areEqual(this.id, sideStatusIcon.id) && Intrinsics.areEqual(this.left, sideStatusIcon.left) && Intrinsics.areEqual(this.right, sideStatusIcon.right) && Intrinsics.areEqual(this.monochromeImageColor, sideStatusIcon.monochromeImageColor) && this.blink == sideStatusIcon.blink;
        }

        @Override
        public int hashCode() {
            // id, left and right must be non-null or this throws. Only the color may be null, and
            // it then hashes as 0.
            int hashCode = ((((this.id.hashCode() * 31) + this.left.hashCode()) * 31) + this.right.hashCode()) * 31;
            Integer color = this.monochromeImageColor;
            return ((hashCode + (color == null ? 0 : color.hashCode())) * 31) + (this.blink ? 1 : 0);
        }

        @Override
        public String toString() {
            return "SideStatusIcon(id=" + this.id + ", left=" + this.left + ", right=" + this.right + ", monochromeImageColor=" + this.monochromeImageColor + ", blink=" + this.blink + ')';
        }

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            public final String getFlagId() {
                return SideStatusIcon.accessFlagId();
            }
        }
    }

    public static final Companion Companion = new Companion(null);
    private static final String topStatusIconKey = "topStatusIcon";
    private static final String bottomStatusIconKey = "bottomStatusIcon";
    /**
     * Property descriptors looked up by index in the setters and getters below, so the order is a
     * contract: 0 flipped, 1/2 white/black low time red, 3/4 display flag, 5/6 info markup, 7/8
     * info blink, 9/10 top/bottom icon, 11 side icons, 12/13 flagged, 14 game finished, 15 result.
     * Reordering entries silently points calls at the wrong property.
     */
    static final KProperty<Object>[] propertyRefs = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(DualClockPanel.class, "flipped", "getFlipped()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(DualClockPanel.class, "whiteDisplayLowTimeInRed", "getWhiteDisplayLowTimeInRed()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(DualClockPanel.class, "blackDisplayLowTimeInRed", "getBlackDisplayLowTimeInRed()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(DualClockPanel.class, "whiteDisplayFlag", "getWhiteDisplayFlag()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(DualClockPanel.class, "blackDisplayFlag", "getBlackDisplayFlag()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(DualClockPanel.class, "whiteInfoMarkup", "getWhiteInfoMarkup()Lcom/pelnoria/apeapp/ui/CountProvider;", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(DualClockPanel.class, "blackInfoMarkup", "getBlackInfoMarkup()Lcom/pelnoria/apeapp/ui/CountProvider;", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(DualClockPanel.class, "whiteInfoBlink", "getWhiteInfoBlink()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(DualClockPanel.class, "blackInfoBlink", "getBlackInfoBlink()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(DualClockPanel.class, "topStatusIcon", "getTopStatusIcon()Lcom/pelnoria/apeapp/ui/Destination;", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(DualClockPanel.class, "bottomStatusIcon", "getBottomStatusIcon()Lcom/pelnoria/apeapp/ui/Destination;", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(DualClockPanel.class, "sideStatusIcons", "getSideStatusIcons()Ljava/util/List;", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(DualClockPanel.class, "whiteIsFlagged", "getWhiteIsFlagged()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(DualClockPanel.class, "blackIsFlagged", "getBlackIsFlagged()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(DualClockPanel.class, "gameIsFinished", "getGameIsFinished()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(DualClockPanel.class, "gameResultCode", "getGameResultCode()Lcom/pelnoria/chesslib/GameResultCode;", 0))};
    /**
     * Plain field. Change it through setWhiteMove so the arrow and the side icons follow.
     */
    private boolean whiteMove;
    private final ObservableBooleanDelegate flipped;
    private final Observable<Unit> changeSignal;
    /**
     * Each delegate resolves, through its accessor class, to the matching property on the white or
     * black lever.
     */
    private final ReferenceDelegate whiteLowTimeRed;
    private final ReferenceDelegate blackLowTimeRed;
    private final ReferenceDelegate whiteDisplayFlag;
    private final ReferenceDelegate blackDisplayFlag;
    private final ReferenceDelegate whiteInfoMarkup;
    private final ReferenceDelegate blackInfoMarkup;
    private final ReferenceDelegate whiteInfoBlink;
    private final ReferenceDelegate blackInfoBlink;
    /**
     * Source and alias hold the same observable. The top icon widget is bound to the alias, so
     * setting either updates the icon.
     */
    private final MutableObservable<Destination> topStatusIconSource;
    private final MutableObservable topStatusIconAlias;
    private final MutableObservable<Destination> bottomStatusIconSource;
    private final MutableObservable bottomStatusIconAlias;
    private final ObservableProperty sideStatusIcons;
    private final MutableObservable<List<SideStatusIcon>> sideStatusIconsSource;
    private final ReferenceDelegate whiteIsFlagged;
    private final ReferenceDelegate blackIsFlagged;
    private final ObservableBooleanDelegate gameIsFinished;
    private final MutableObservable<GameOutcome> gameResultSource;
    private final MutableObservable gameResultSourceAlias;
    /**
     * Remaining time per side. It is passed to ClockText and TimeData as given; no unit conversion
     * happens here.
     */
    private int whiteTime;
    private int blackTime;
    private ClockTimeControlData whiteTimeControlData;
    private ClockTimeControlData blackTimeControlData;
    private boolean landscape;
    private final LinearContainer leverGroup;
    private final LinearContainer infoLeverGroup;
    private final FullscreenClockSidePanel whiteLever;
    private final FullscreenClockSidePanel blackLever;
    private final PlayerInfo whitePlayer;
    private final PlayerInfo blackPlayer;

    public <T> void bindTwoWayUntilClosed(MutableObservable2<T> first, MutableObservable2<T> second) {
        Disposable2.DisposableKt.bindTwoWayUntilClosed(this, first, second);
    }

    public <T> void bindUntilClosed(MutableObservable2<T> target, ObservableValue<? extends T> source) {
        Disposable2.DisposableKt.bindUntilClosed(this, target, source);
    }

    public DualClockPanel(App app, PlayerInfo whitePlayerInfo, PlayerInfo blackPlayerInfo, boolean detailed) {
        super(app);
        this.whitePlayer = whitePlayerInfo;
        this.blackPlayer = blackPlayerInfo;
        this.whiteMove = true;
        // Changing flipped reorders the levers first, then refreshes arrows and icons
        // (RefreshLeverOrderAndState).
        this.flipped = ValueStates.booleanState(this, false, RefreshLeverOrderAndState.INSTANCE);
        this.changeSignal = new Observable<>();
        ClockTimeControlData.Companion timeControlFactory = ClockTimeControlData.Companion;
        this.whiteTimeControlData = timeControlFactory.getDefault();
        this.blackTimeControlData = timeControlFactory.getDefault();
        this.whiteLowTimeRed = ReferenceDelegates.create(this, WhiteLowTimeRedAccessor.INSTANCE);
        this.blackLowTimeRed = ReferenceDelegates.create(this, LowTimeRedAccessor.INSTANCE);
        this.whiteDisplayFlag = ReferenceDelegates.create(this, WhiteDisplayFlagAccessor.INSTANCE);
        this.blackDisplayFlag = ReferenceDelegates.create(this, DisplayFlagAccessor.INSTANCE);
        this.whiteInfoMarkup = ReferenceDelegates.create(this, WhiteInfoMarkupAccessor.INSTANCE);
        this.blackInfoMarkup = ReferenceDelegates.create(this, InfoMarkupAccessor.INSTANCE);
        this.whiteInfoBlink = ReferenceDelegates.create(this, WhiteInfoBlinkAccessor.INSTANCE);
        this.blackInfoBlink = ReferenceDelegates.create(this, InfoBlinkAccessor.INSTANCE);
        MutableObservable<Destination> createValueProperty = ObservableFactoryKt.createValueProperty(null);
        this.topStatusIconSource = createValueProperty;
        this.topStatusIconAlias = createValueProperty;
        MutableObservable<Destination> createValueProperty2 = ObservableFactoryKt.createValueProperty(null);
        this.bottomStatusIconSource = createValueProperty2;
        this.bottomStatusIconAlias = createValueProperty2;
        // Changing the list re-applies it to the current lever and notifies sideStatusIconsSource
        // listeners (RefreshSideIcons).
        this.sideStatusIcons = ValueStates.pairState(this, CollectionsKt.emptyList(), RefreshSideIcons.INSTANCE);
        // Two-way view over sideStatusIcons. Writes go through setSideStatusIcons, so the refresh
        // callback still runs.
        this.sideStatusIconsSource = ObservableFactoryKt.createFlowProperty(new SideStatusIconsAccessor(this));
        this.whiteIsFlagged = ReferenceDelegates.create(this, FlagReachedWhiteAccessor.INSTANCE);
        this.blackIsFlagged = ReferenceDelegates.create(this, FlagReachedAccessor.INSTANCE);
        // A change in gameIsFinished only refreshes the side-to-move arrow, not the side status
        // icons.
        this.gameIsFinished = ValueStates.booleanState(this, false, RefreshLeverState.INSTANCE);
        MutableObservable<GameOutcome> createValueProperty3 = ObservableFactoryKt.createValueProperty(null);
        this.gameResultSource = createValueProperty3;
        this.gameResultSourceAlias = createValueProperty3;
        setFillWidth(true);
        setFillHeight(true);

        // Row holding the two levers; filled in by updateLeverOrder().
        LinearContainer row = ComponentFactory.createLinearContainer(this);
        row.setFillWidth(true);
        row.setFillHeight(true);
        // Kept so updateLeverOrder can clear it and re-add both levers in either order.
        this.leverGroup = (LinearContainer) add(row);

        // Status row: top icon, center area, bottom icon.
        LinearContainer statusRow = ComponentFactory.createLinearContainer(this);
        statusRow.setExpanded(true);
        statusRow.useVerticalStyle();
        statusRow.setExpanded(true);
        ContainerWrapper topCell = ComponentFactory.createContainerWrapper(statusRow);
        topCell.setFillHeight(true);
        topCell.useVerticalStyle();
        Screen topIcon = ComponentFactory.createScreen(topCell);
        topIcon.setName(topStatusIconKey);
        topIcon.setGravityCenter();
        // An unset icon is invisible but keeps its space, so the center area does not shift when
        // an icon appears.
        BindingKt.bindOneWay(topIcon.getVisibilityChanged(), ObservableMappingKt.mapValue(this.topStatusIconAlias, VisibleWhenSet.INSTANCE));
        BindingKt.subscribeInvoke(this.topStatusIconAlias, u -> { topIcon.setImage((Destination) this.topStatusIconAlias.getValue()); return Unit.INSTANCE; });
        topCell.add(topIcon);
        statusRow.add(topCell);
        ContainerWrapper centerCell = ComponentFactory.createContainerWrapper(statusRow);
        centerCell.setExpanded(true);
        centerCell.useVerticalStyle();
        ScrollContainer centerStack = ComponentFactory.createScrollContainer(centerCell);
        centerStack.setFillViewport(true);
        LinearContainer innerText = ComponentFactory.createLinearContainer(centerStack);
        innerText.setExpanded(true);
        this.infoLeverGroup = (LinearContainer) centerStack.add(innerText);
        centerCell.add(centerStack);
        statusRow.add(centerCell);
        ContainerWrapper bottomCell = ComponentFactory.createContainerWrapper(statusRow);
        bottomCell.setFillHeight(true);
        bottomCell.useVerticalStyle();
        Screen bottomIcon = ComponentFactory.createScreen(bottomCell);
        bottomIcon.setName(bottomStatusIconKey);
        bottomIcon.setGravityCenter();
        BindingKt.bindOneWay(bottomIcon.getVisibilityChanged(), ObservableMappingKt.mapValue(this.bottomStatusIconAlias, VisibleWhenSetOther.INSTANCE));
        BindingKt.subscribeInvoke(this.bottomStatusIconAlias, u -> { bottomIcon.setImage((Destination) this.bottomStatusIconAlias.getValue()); return Unit.INSTANCE; });
        bottomCell.add(bottomIcon);
        statusRow.add(bottomCell);
        add(statusRow);

        // With no player info, a placeholder record titled "White" is used instead.
        FullscreenClockSidePanel whiteSide = new FullscreenClockSidePanel(app, whitePlayerInfo == null ? new GameRecord(null, null, null, TextUtils2.unchanged("White"), null, null, null, null, null, 503, null) : whitePlayerInfo, detailed);
        whiteSide.setFillWidth(true);
        whiteSide.setFillHeight(true);
        whiteSide.setWhite(true);
        whiteSide.setContentDescription(TextUtils2.unchanged("White lever"));
        final class WhiteLeverClick extends kotlin.jvm.internal.Lambda implements Function1 {
            public final void onClick(Widget2 lever) {
                // A press counts if canPressAnyLever allows it, or while the game runs and it is
                // White's move. Otherwise the press is ignored.
                if (DualClockPanel.this.canPressAnyLever() || !DualClockPanel.this.isGameFinished() && DualClockPanel.this.isWhiteMove()) {
                    DualClockPanel.this.fireChange();
                }
            }

            @Override
            public Object invoke(Object lever) {
                onClick((Widget2) lever);
                return Unit.INSTANCE;
            }

            WhiteLeverClick() {
                super(1);
            }
        }
        whiteSide.setOnClick(new WhiteLeverClick());
        this.whiteLever = whiteSide;
        FullscreenClockSidePanel blackSide = new FullscreenClockSidePanel(app, blackPlayerInfo == null ? new GameRecord(null, null, null, TextUtils2.unchanged("Black"), null, null, null, null, null, 503, null) : blackPlayerInfo, detailed);
        blackSide.setFillWidth(true);
        blackSide.setFillHeight(true);
        blackSide.setWhite(false);
        blackSide.setContentDescription(TextUtils2.unchanged("Black lever"));
        final class BlackLeverClick extends kotlin.jvm.internal.Lambda implements Function1 {
            public final void onClick(Widget2 lever) {
                // Mirror of the white rule: without canPressAnyLever, only counts on Black's move
                // in an unfinished game.
                if (DualClockPanel.this.canPressAnyLever() || !DualClockPanel.this.isGameFinished() && !DualClockPanel.this.isWhiteMove()) {
                    DualClockPanel.this.fireChange();
                }
            }

            @Override
            public Object invoke(Object lever) {
                onClick((Widget2) lever);
                return Unit.INSTANCE;
            }

            BlackLeverClick() {
                super(1);
            }
        }
        blackSide.setOnClick(new BlackLeverClick());
        this.blackLever = blackSide;
        // Result view, shown or hidden by ResultUpdater whenever the game result changes.
        GameOutcomeView result = new GameOutcomeView(app);
        result.useVerticalStyle();
        BindingKt.subscribe(this.gameResultSourceAlias, new ResultUpdater(result, this));
        add(result);
        // Must come after both levers exist. getFirstLever and the arrow logic read leverGroup's
        // children.
        updateLeverOrder();
    }

    protected final FullscreenClockSidePanel getWhiteLever() {
        return this.whiteLever;
    }

    protected final FullscreenClockSidePanel getBlackLever() {
        return this.blackLever;
    }

    protected final LinearContainer getInfoLeverGroup() {
        return this.infoLeverGroup;
    }

    public final MutableObservable<Destination> getTopStatusIconSource() {
        return this.topStatusIconSource;
    }

    /**
     * Follows whiteMove, not screen position.
     */
    private final FullscreenClockSidePanel getCurrentLever() {
        return isWhiteMove() ? this.whiteLever : this.blackLever;
    }

    /**
     * Unflipped puts white first and black second; flipped swaps them. The atLeft flags must be
     * set to match that order.
     */
    private final void updateLeverOrder() {
        this.leverGroup.removeAllChildren();
        if (isFlipped()) {
            this.leverGroup.add(this.blackLever);
            this.leverGroup.add(this.whiteLever);
        } else {
            this.leverGroup.add(this.whiteLever);
            this.leverGroup.add(this.blackLever);
        }
        this.whiteLever.setAtLeft(!isFlipped());
        this.blackLever.setAtLeft(isFlipped());
    }

    /**
     * Only the side to move shows side status icons. The other lever's list is replaced on every
     * call.
     */
    private final void updateLeverState() {
        getOpposingLever().setStatusIcons(CollectionsKt.emptyList());
        getCurrentLever().setStatusIcons(getSideStatusIcons());
    }

    private final void refreshLevers() {
        updateSideIcons();
        updateLeverState();
    }

    // The side-to-move arrow sits on the current lever, pointing left or right by its position.
    private final void updateSideIcons() {
        // Both arrow directions are removed from both levers, because a flip or a move change can
        // leave a stale arrow on either one.
        getCurrentLever().getStyles().remove(SettingsStyleKeys.INSTANCE.getFullscreenClockSideToMoveLeft());
        getCurrentLever().getStyles().remove(SettingsStyleKeys.INSTANCE.getFullscreenClockSideToMoveRight());
        getOpposingLever().getStyles().remove(SettingsStyleKeys.INSTANCE.getFullscreenClockSideToMoveLeft());
        getOpposingLever().getStyles().remove(SettingsStyleKeys.INSTANCE.getFullscreenClockSideToMoveRight());
        // After the game is finished, no arrow is shown.
        if (!isGameFinished()) {
            // Left arrow when the current lever is first in the row, right arrow otherwise.
            getCurrentLever().getStyles().add(Intrinsics.areEqual(getCurrentLever(), getFirstLever()) ? SettingsStyleKeys.INSTANCE.getFullscreenClockSideToMoveLeft() : SettingsStyleKeys.INSTANCE.getFullscreenClockSideToMoveRight());
        }
    }

    /**
     * Both levers get one warning level computed from both times. Setting either time therefore
     * refreshes both displays.
     */
    private final void updateTimeDisplays() {
        ClockText clockText = ClockText.INSTANCE;
        int iWarningLevel = clockText.warningLevel(getWhiteTime(), getBlackTime());
        this.whiteLever.setTimeData(new TimeData(getWhiteTime(), iWarningLevel));
        this.blackLever.setTimeData(new TimeData(getBlackTime(), iWarningLevel));
    }

    /**
     * Static bridges for the callback classes, which are separate classes and cannot call these
     * private methods.
     */
    public static final void refreshLeverOrderStatic(DualClockPanel panel) {
        panel.updateLeverOrder();
    }

    public static final void updateLeverStateStatic(DualClockPanel panel) {
        panel.updateLeverState();
    }

    public static final void refreshLeversStatic(DualClockPanel panel) {
        panel.refreshLevers();
    }

    public static final void updateSideIconsStatic(DualClockPanel panel) {
        panel.updateSideIcons();
    }

    /**
     * Throws if leverGroup is empty, so it relies on updateLeverOrder having run.
     */
    private final FullscreenClockSidePanel getFirstLever() {
        return (FullscreenClockSidePanel) this.leverGroup.getChildren().get(0);
    }

    private final FullscreenClockSidePanel getOpposingLever() {
        return isWhiteMove() ? this.blackLever : this.whiteLever;
    }

    public final void setBlackDisplayFlag(boolean value) {
        this.blackDisplayFlag.setValue(this, propertyRefs[4], value);
    }

    public final void setBlackLowTimeRed(boolean value) {
        this.blackLowTimeRed.setValue(this, propertyRefs[2], value);
    }

    public final void setBlackInfoBlink(boolean value) {
        this.blackInfoBlink.setValue(this, propertyRefs[8], value);
    }

    public final void setBlackInfoMarkup(CountProvider markup) {
        this.blackInfoMarkup.setValue(this, propertyRefs[6], markup);
    }

    public final void setGameResult(GameOutcome value) {
        this.gameResultSourceAlias.setValue(this, propertyRefs[15], value);
    }

    /**
     * true selects LANDSCAPE and false REVERSE_LANDSCAPE; neither choice sets portrait.
     */
    public final void setLandscape(boolean value) {
        this.landscape = value;
        getApp().setCursor(value ? Orientation.LANDSCAPE : Orientation.REVERSE_LANDSCAPE);
    }

    public final void setSideStatusIcons(List<SideStatusIcon> value) {
        this.sideStatusIcons.setValue(this, propertyRefs[11], value);
    }

    public final void setWhiteDisplayFlag(boolean value) {
        this.whiteDisplayFlag.setValue(this, propertyRefs[3], value);
    }

    public final void setWhiteLowTimeRed(boolean value) {
        this.whiteLowTimeRed.setValue(this, propertyRefs[1], value);
    }

    public final void setWhiteInfoBlink(boolean value) {
        this.whiteInfoBlink.setValue(this, propertyRefs[7], value);
    }

    public final void setWhiteInfoMarkup(CountProvider markup) {
        this.whiteInfoMarkup.setValue(this, propertyRefs[5], markup);
    }

    public boolean isWhiteMove() {
        return this.whiteMove;
    }

    public int getWhiteTime() {
        return this.whiteTime;
    }

    public int getBlackTime() {
        return this.blackTime;
    }

    public final void goPortrait() {
        AppAccessorsKt.getApp(this).addFullscreenWidget(this);
        getApp().setCursor(Orientation.PORTRAIT);
    }

    /**
     * Emits on changeSignal. The lever clicks call this only after their checks pass.
     */
    public void fireChange() {
        EmittersKt.emitUnit(this.changeSignal);
    }

    public final void goReverseLandscape() {
        AppAccessorsKt.getApp(this).addFullscreenWidget(this);
        getApp().setCursor(Orientation.REVERSE_LANDSCAPE);
    }

    public final MutableObservable<Destination> getBottomStatusIconSource() {
        return this.bottomStatusIconSource;
    }

    public boolean isFlipped() {
        return this.flipped.getValue(this, propertyRefs[0]);
    }

    public boolean isGameFinished() {
        return this.gameIsFinished.getValue(this, propertyRefs[14]);
    }

    public final GameOutcome getGameResult() {
        return (GameOutcome) this.gameResultSourceAlias.getValue(this, propertyRefs[15]);
    }

    public final Observable<Unit> getChangeSignal() {
        return this.changeSignal;
    }

    public final boolean isLandscape() {
        return this.landscape;
    }

    @Override
    public void setBlackIsFlagged(boolean value) {
        this.blackIsFlagged.setValue(this, propertyRefs[13], value);
    }

    @Override
    public void setBlackTime(int time) {
        // Also redraws White's lever, since the warning level is shared.
        this.blackTime = time;
        updateTimeDisplays();
    }

    @Override
    public void setBlackTimeControlData(ClockTimeControlData timeControl) {
        this.blackTimeControlData = timeControl;
        // Only the period reaches the lever. The full data stays on the panel.
        this.blackLever.setTimePeriod(timeControl.getPeriod());
    }

    @Override
    public void setFlipped(boolean value) {
        this.flipped.setValue(this, propertyRefs[0], value);
    }

    @Override
    public void setGameIsFinished(boolean value) {
        this.gameIsFinished.setValue(this, propertyRefs[14], value);
    }

    @Override
    public void setWhiteIsFlagged(boolean value) {
        this.whiteIsFlagged.setValue(this, propertyRefs[12], value);
    }

    @Override
    public void setWhiteMove(boolean value) {
        this.whiteMove = value;
        // Moves the arrow and the side status icons over to the new current lever.
        refreshLevers();
    }

    @Override
    public void setWhiteTime(int time) {
        this.whiteTime = time;
        updateTimeDisplays();
    }

    @Override
    public void setWhiteTimeControlData(ClockTimeControlData timeControl) {
        this.whiteTimeControlData = timeControl;
        this.whiteLever.setTimePeriod(timeControl.getPeriod());
    }

    public final List<SideStatusIcon> getSideStatusIcons() {
        return (List) this.sideStatusIcons.getValue(this, propertyRefs[11]);
    }

    public final MutableObservable<List<SideStatusIcon>> getSideStatusIconsSource() {
        return this.sideStatusIconsSource;
    }

    @Override
    public boolean canMove(Position position) {
        // The position argument is ignored; whiteMove alone decides.
        return isWhiteMove();
    }

    // Whether a lever press counts regardless of whose move it is or whether the game is over.
    public abstract boolean canPressAnyLever();

    @Override
    public boolean isGameOver() {
        return false;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
