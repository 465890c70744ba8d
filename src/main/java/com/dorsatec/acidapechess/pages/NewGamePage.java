/*
 * Builds the page where a player sets up and starts a game online, against an engine, or as a
 * simul against engine boards, picked by the active tab of a switcher whose index is the game
 * type. The constructor assembles the shared color and time selectors, the Chess960 and blindfold
 * toggles, the three tab panels, a rated toggle and a play/cancel slot. It binds every selection
 * into a persisted settings group and registers the page on the account event bus. Play checks the
 * request, creates the game for the active tab and keeps it as the pending game until it succeeds,
 * is cancelled or fails. A status text, taken from the pending game or from account connection
 * state, decides the page title, the icon spinner, the board LEDs and whether cancel replaces
 * play.
 */
package com.dorsatec.acidapechess.pages;

import com.pelnoria.apeapp.core.IntRangeDto;
import app.ui.style.ObservableDelegate;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.ValueStates;
import com.pelnoria.apeapp.core.eventbus.Subscribe;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.pelnoria.apeapp.core.observable2.BooleanOperations;
import com.pelnoria.apeapp.core.observable2.Disposable2;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import com.pelnoria.apeapp.core.observable2.ObservableMappingKt;
import com.pelnoria.apeapp.core.observable2.ReadOnlyObservable;
import com.pelnoria.apeapp.core.storage.SettingsGroup;
import com.dorsatec.acidapechess.AccountDetails;
import com.dorsatec.acidapechess.BaseClosable;
import com.dorsatec.acidapechess.ChessAccount;
import com.dorsatec.acidapechess.ChessAccountManager;
import com.dorsatec.acidapechess.ChessAccountSettings;
import com.dorsatec.acidapechess.EngineConfig;
import com.dorsatec.acidapechess.EngineGameCreator;
import com.dorsatec.acidapechess.GameStatusController;
import com.dorsatec.acidapechess.PageBuildersKt;
import com.dorsatec.acidapechess.PlayerSide;
import com.dorsatec.acidapechess.login.AccountSelectionList;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.core.GameTime;
import com.dorsatec.acidapechess.core.SingletonPageNg;
import com.dorsatec.acidapechess.engine.core.EngineSupportKt;
import com.dorsatec.acidapechess.engine.widgets.PersonalityPanel;
import com.dorsatec.acidapechess.icons.ActionIcons;
import com.dorsatec.acidapechess.physicalboard.support.leds.LedState;
import com.dorsatec.acidapechess.player.core.EnginePlayer;
import com.dorsatec.acidapechess.style.SettingsStyleKeys;
import com.dorsatec.acidapechess.timecontrol.core.TimeControlActions;
import com.dorsatec.acidapechess.timecontrol.TimeControlFactory;
import com.dorsatec.acidapechess.timecontrol.TimeControlView;
import com.dorsatec.acidapechess.overlaywidgets.ToolbarPanel;
import com.dorsatec.acidapechess.picker.ColorChoice;
import com.dorsatec.acidapechess.picker.RatingRangeSlider;
import com.dorsatec.acidapechess.picker.ViewFactoriesKt;

import app.ui.style.Style;
import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.ContainerWrapper;
import app.ui.widget.Destination;
import app.ui.widget.DialogsKt;
import app.ui.widget.EllipsizeMode;
import app.ui.widget.LabeledItem;
import app.ui.widget.LinearContainer;
import app.ui.widget.StyledTextView;
import app.ui.widget.WidgetSwitcher;
import app.ui.widget.ToggleView;
import app.ui.widget.Widget2;
import app.chess.board.Side;
import app.chess.board.TimeControl;
import app.chess.board.TimeControl2;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.Arrays;
import java.util.Iterator;

import kotlinx.serialization.SerializersKt;

/**
 * A page panel that is also Disposable2; close cancels any game still being created before the
 * panel itself closes.
 */
public final class NewGamePage extends ToolbarPanel implements SingletonPageNg, Disposable2 {

    /** Tab index of the online game tab. */
    private static final int ONLINE_GAME_TYPE = 0;

    /** Tab index of the engine game tab. */
    private static final int ENGINE_GAME_TYPE = 1;

    /** Tab index of the simul game tab. */
    private static final int FRIEND_GAME_TYPE = 2;

    /**
     * Exposes the color and time selector keys to the static ControlGroup class, which has no page
     * instance.
     */
    public static final Companion Companion = new Companion(null);

    private static final String COLOR_SELECTOR_KEY = "colorSelector";

    private static final String TIME_SELECTOR_KEY = "timeSelector";

    private static final String CHESS960_AND_BLINDFOLD_KEY = "chess960AndBlindfold";

    private static final String GAME_TYPE_KEY = "gameType";

    private static final String GAME_TYPE_CONTENTS_KEY = "gameTypeContents";

    private static final String PLAY_BUTTON_KEY = "playButton";

    private static final String ACTION_ADD_ACCOUNT_KEY = "actionAddAccount";

    private static final String ACTION_PLAYER_SEARCH_KEY = "actionPlayerSearch";

    private static final String ACTION_ONLINE_FRIENDS_KEY = "actionOnlineFriends";

    private static final String ACTION_ADD_ENGINE_KEY = "actionAddEngine";

    /**
     * Last LED state sent to the session indicator; set_ledsOn compares against it so the
     * indicator changes only when this value flips.
     */
    private boolean ledsOn;

    /**
     * Whether the selected online account can be used, as returned by
     * get_selectedChessAccountSupportsFriends; the page emits its onChanged after an account
     * selection change and after an account settings change so that bound views re-read it.
     */
    private final ReadOnlyObservable<Boolean> supportsFriends;

    /**
     * When set to true, each speed dial action is shown whatever the tab and account; reachable
     * from outside through getAutomationTestAllActionsVisible.
     */
    private final MutableObservable<Boolean> automationTestAllActionsVisible;

    /**
     * Color and time selectors shared by all three tabs; onGameTypeChanged disables both on the
     * simul tab.
     */
    private final ControlGroup selectorsGroup;

    /**
     * Its enabled state, set by updateEngineToggle, decides whether its checked value counts for
     * engine and simul games and for the Chess960 requirement in play.
     */
    private final ToggleView chess960Toggle;

    private final ToggleView blindfoldToggle;

    /**
     * Online tab panel; its account selection drives the rated toggle, the rating range, the
     * friends and search actions, and the account used for seeks.
     */
    private final TimeControlGroup opponentGroup;

    private final PersonalityPanel engineSelector;

    private final PersonalityPanel simulEngineSelector;

    /**
     * Its active tab index is the game type: 0 online, 1 engine, 2 simul.
     */
    private final WidgetSwitcher gameTypeSelector;

    /**
     * Hidden unless the online tab is active with a non-guest account; createGame also ignores a
     * checked value for guest accounts.
     */
    private final ToggleView ratedToggle;

    /**
     * Play and cancel share the first slot of the bottom row; after each
     * updateCancelAndPlayButtons call exactly one of them is attached there.
     */
    private final LabeledItem playButton;

    private final LabeledItem cancelButton;

    /**
     * The bottom row holding the rated toggle and the play or cancel button, as returned when the
     * row is added to the column.
     */
    private final LinearContainer contentsGroup;

    /** Game that is currently being created, if any. */
    private BaseClosable pendingGame;

    /** Persists the page's selections. */
    private final SettingsGroup pageState;

    public NewGamePage(App app) {
        super(app);
        // Settings group stored under the page key; the bind calls later in the constructor attach
        // each selection to it by its own key.
        pageState = new SettingsGroup(app.getStyle(), "newGamePage", null, 4, null);
        // Built from a property reference to get_selectedChessAccountSupportsFriends, so its value
        // is whatever that method returns for the current account selection.
        this.supportsFriends = ObservableFactoryKt.createDerivedFlow(new PropertyReference0Impl(this, NewGamePage.class,
                "_selectedChessAccountSupportsFriends", "get_selectedChessAccountSupportsFriends()Z", 0) {
            @Override
            public Object get() {
                return ((NewGamePage) receiver).get_selectedChessAccountSupportsFriends();
            }
        });
        automationTestAllActionsVisible = ObservableFactoryKt.createValueProperty(false);
        ActionIcons icons = ActionIcons.INSTANCE;
        LinearContainer column = ComponentFactory.createLinearContainer(this);
        column.setFillWidth(true);
        LinearContainer settingsColumn = ComponentFactory.createLinearContainer(column);
        settingsColumn.setFillWidth(true);
        ControlGroup controlGroup = new ControlGroup(app);
        controlGroup.setExpanded(true);
        // A time control change can make the request invalid, for example 0+0, so the play button
        // is re-checked on each change.
        BindingKt.subscribe(controlGroup.getTimeControl().getObservable(), value -> {
            updatePlayButton();
            return Unit.INSTANCE;
        });
        selectorsGroup = (ControlGroup) settingsColumn.add(controlGroup);
        LinearContainer variantRow = ComponentFactory.createLinearContainer(settingsColumn);
        variantRow.useHorizontalStyle();
        variantRow.setName(CHESS960_AND_BLINDFOLD_KEY);
        variantRow.setGravityCenter();
        ToggleView chess960 = ComponentFactory.createToggleView(variantRow);
        chess960.setExpanded(true);
        chess960.setImage(icons.getChess960());
        chess960.setDescription(TextUtils2.unchanged("Chess960"));
        chess960Toggle = (ToggleView) variantRow.add(chess960);
        ToggleView blindfold = ComponentFactory.createToggleView(variantRow);
        blindfold.setExpanded(true);
        blindfold.setImage(icons.blindfold());
        blindfold.setDescription(TextUtils2.unchanged("Blindfold"));
        blindfoldToggle = (ToggleView) variantRow.add(blindfold);
        settingsColumn.add(variantRow);
        LinearContainer addedSettingsColumn = column.add(settingsColumn);
        WidgetSwitcher tabs = new WidgetSwitcher(app);
        tabs.setFillWidth(true);
        tabs.setExpanded(true);
        TimeControlGroup onlineGroup = new TimeControlGroup(app);
        // A new account selection affects the rating range, the play button, the rated toggle and
        // the friends action, so all of them are refreshed on each change.
        onlineGroup.getAccountList().setSelectionListener((account, selected) -> {
            updateOnlineToggle();
            updatePlayButton();
            updateRatedToggle();
            // The friends-support observable tells its listeners that the selected account changed.
            EmittersKt.emitUnit(supportsFriends.getOnChanged());
            return Unit.INSTANCE;
        });
        opponentGroup = onlineGroup;
        tabs.addTab(icons.online(), TextUtils2.unchanged("ONLINE"), opponentGroup);
        // Engine tab panel; changing its selected engine re-checks whether Chess960 can be
        // enabled.
        PersonalityPanel enginePanel = new PersonalityPanel(app, false, "NewGamePage.engine");
        enginePanel.setPersonalityContentDescription(TextUtils2.unchanged("Engine personality"));
        enginePanel.setOnSelectionChanged(() -> {
            updateEngineToggle();
            return Unit.INSTANCE;
        });
        engineSelector = enginePanel;
        tabs.addTab(icons.engine(), TextUtils2.unchanged("ENGINE"), engineSelector);
        PersonalityPanel simulPanel = new PersonalityPanel(app, true, "NewGamePage.simulEngine");
        simulPanel.setPersonalityContentDescription(TextUtils2.unchanged("Simul engine personality"));
        // Simul defaults of 4 boards and strength 50, set before pageState binds these same
        // properties further down.
        simulPanel.getBoardsLabel().setValue(4);
        simulPanel.getEngineToggle().setStrength(50);
        simulPanel.setOnSelectionChanged(() -> {
            updateEngineToggle();
            return Unit.INSTANCE;
        });
        simulEngineSelector = simulPanel;
        tabs.addTab(icons.simul(), TextUtils2.unchanged("SIMUL"), simulEngineSelector);
        // Switching tabs reapplies the per-type rules through onGameTypeChanged.
        tabs.setOnTabSelected(tab -> {
            onGameTypeChanged();
            return Unit.INSTANCE;
        });
        // Gives the switcher's first child the game type name and its second child the contents
        // name; get(1) throws if the switcher has fewer than two children at this point.
        Widget2 gameTypeTab = (Widget2) tabs.getChildren().get(0);
        gameTypeTab.setName(GAME_TYPE_KEY);
        Widget2 gameTypeContents = (Widget2) tabs.getChildren().get(1);
        gameTypeContents.setName(GAME_TYPE_CONTENTS_KEY);
        gameTypeSelector = column.add(tabs);
        LinearContainer bottomRow = ComponentFactory.createLinearContainer(column);
        bottomRow.useHorizontalStyle();
        bottomRow.setGravityCenter();
        ToggleView rated = ComponentFactory.createToggleView(bottomRow);
        rated.setDescription(TextUtils2.unchanged("Rated game"));
        rated.getStyles().add(SettingsStyleKeys.INSTANCE.getNewGamePageRatedButton());
        rated.getStyles().add(Style.getButtonSmall());
        rated.setImage(icons.getRated());
        // Starts hidden; the updateRatedToggle call at the end of the constructor decides its
        // first visibility.
        rated.setVisible(false);
        ratedToggle = (ToggleView) bottomRow.add(rated);
        LabeledItem playItem = ComponentFactory.createLabeledItem(bottomRow);
        playItem.setName(PLAY_BUTTON_KEY);
        playItem.setExpanded(true);
        playItem.getStyles().add(Style.getButtonLarge());
        playItem.setImage(icons.play());
        playItem.setText(TextUtils2.unchanged("PLAY"));
        playItem.setOnClick(widget -> {
            play();
            return Unit.INSTANCE;
        });
        playButton = playItem;
        LabeledItem cancelItem = ComponentFactory.createLabeledItem(bottomRow);
        cancelItem.setExpanded(true);
        cancelItem.getStyles().add(Style.getButtonLarge());
        cancelItem.setImage(icons.cancelIcon());
        cancelItem.setText(TextUtils2.unchanged("CANCEL"));
        cancelItem.setOnClick(widget -> {
            cancel();
            return Unit.INSTANCE;
        });
        cancelButton = cancelItem;
        contentsGroup = column.add(bottomRow);
        LinearContainer content = add(column);
        // Each selection is persisted under its own key with a serializer for its value type: the
        // game type as the tab index, the chess account as its selection id and the opponent
        // rating as an IntRangeDto.
        pageState.bind(GAME_TYPE_KEY, gameTypeSelector.getActiveTabIndexState(), (kotlinx.serialization.KSerializer) SerializersKt.serializer(Reflection.typeOf(Integer.TYPE)), null);
        pageState.bind("color", selectorsGroup.getColorChoice().getObservable(), (kotlinx.serialization.KSerializer) SerializersKt.serializer(Reflection.typeOf(Integer.TYPE)), null);
        pageState.bind("time", selectorsGroup.getTimeControl().getObservable(), (kotlinx.serialization.KSerializer) SerializersKt.serializer(Reflection.typeOf(GameTime.class)), null);
        pageState.bind("chess960", chess960Toggle.getObservable(), (kotlinx.serialization.KSerializer) SerializersKt.serializer(Reflection.typeOf(Boolean.TYPE)), null);
        pageState.bind("blindfold", blindfoldToggle.getObservable(), (kotlinx.serialization.KSerializer) SerializersKt.serializer(Reflection.typeOf(Boolean.TYPE)), null);
        pageState.bind("chessAccount", opponentGroup.getAccountList().getSelectionIdProperty(), (kotlinx.serialization.KSerializer) SerializersKt.serializer(Reflection.typeOf(String.class)), null);
        pageState.bind("opponentElo", opponentGroup.getRatingSelector().getRangeDtoState(), (kotlinx.serialization.KSerializer) SerializersKt.serializer(Reflection.typeOf(IntRangeDto.class)), null);
        pageState.bind("rated", ratedToggle.getObservable(), (kotlinx.serialization.KSerializer) SerializersKt.serializer(Reflection.typeOf(Boolean.TYPE)), null);
        pageState.bind("engineStrength", engineSelector.getEngineToggle().getStrengthState(), (kotlinx.serialization.KSerializer) SerializersKt.serializer(Reflection.typeOf(Integer.TYPE)), null);
        pageState.bind("engine", engineSelector.getPlayerSelector().getSelectedEngineNameProperty(), (kotlinx.serialization.KSerializer) SerializersKt.serializer(Reflection.typeOf(String.class)), null);
        pageState.bind("simulBoardCount", simulEngineSelector.getBoardsLabel().getValueProperty(), (kotlinx.serialization.KSerializer) SerializersKt.serializer(Reflection.typeOf(Integer.TYPE)), null);
        pageState.bind("simulEngineStrength", simulEngineSelector.getEngineToggle().getStrengthState(), (kotlinx.serialization.KSerializer) SerializersKt.serializer(Reflection.typeOf(Integer.TYPE)), null);
        pageState.bind("simulEngine", simulEngineSelector.getPlayerSelector().getSelectedEngineNameProperty(), (kotlinx.serialization.KSerializer) SerializersKt.serializer(Reflection.typeOf(String.class)), null);
        // Speed dial actions; each is also shown while automation tests request all actions.
        ToolbarPanel.WidgetBuilder speedDial = get_actions();
        LabeledItem addAccount = ComponentFactory.createLabeledItem(speedDial);
        addAccount.getStyles().add(Style.getButtonSmall());
        addAccount.setImage(icons.addAccount());
        addAccount.setName(ACTION_ADD_ACCOUNT_KEY);
        addAccount.setOnClick(widget -> {
            ChessAccountManager.showAddAccountDialogWithDefaults(AppAccessorsKt.getChessAccount(addAccount), null, false, 3, null);
            return Unit.INSTANCE;
        });
        // Add account shows on the online tab (index 0) or when all actions are forced visible.
        BindingKt.bindOneWay(addAccount.getVisibleChanged(), BooleanOperations.or(ObservableMappingKt.mapValue(gameTypeSelector.getActiveTabIndexState(), type -> type == ONLINE_GAME_TYPE), automationTestAllActionsVisible));
        LabeledItem addedAddAccount = speedDial.add(addAccount);
        // Player search needs the online tab and a selected account whose server reports
        // canSearch; a null account or a null server gives false.
        ReadOnlyObservable<Boolean> playerSearchAvailable = BooleanOperations.and(ObservableMappingKt.mapValue(gameTypeSelector.getActiveTabIndexState(), type -> type == ONLINE_GAME_TYPE), ObservableMappingKt.mapValue(opponentGroup.getAccountList().getSelectionState(), account -> {
            AccountDetails details;
            return account != null && (details = account.getServer()) != null && details.canSearch();
        }));
        // Friends needs the online tab and a true supportsFriends value.
        ReadOnlyObservable<Boolean> friendsAvailable = BooleanOperations.and(ObservableMappingKt.mapValue(gameTypeSelector.getActiveTabIndexState(), type -> type == ONLINE_GAME_TYPE), supportsFriends);
        // The speed dial itself is visible when player search or friends is available; the add
        // account and add engine conditions are not part of this.
        speedDial.addVisibleView(BooleanOperations.or(playerSearchAvailable, friendsAvailable));
        LabeledItem playerSearch = ComponentFactory.createLabeledItem(speedDial);
        playerSearch.getStyles().add(Style.getButtonSmall());
        playerSearch.setImage(icons.searchPlayer());
        playerSearch.setName(ACTION_PLAYER_SEARCH_KEY);
        playerSearch.setDescription(TextUtils2.unchanged("Search for player"));
        playerSearch.setOnClick(widget -> {
            opponentGroup.getAccountList().getSelection().showRegisterPrompt();
            return Unit.INSTANCE;
        });
        BindingKt.bindOneWay(playerSearch.getVisibleChanged(), BooleanOperations.or(playerSearchAvailable, automationTestAllActionsVisible));
        LabeledItem addedPlayerSearch = speedDial.add(playerSearch);
        LabeledItem onlineFriends = ComponentFactory.createLabeledItem(speedDial);
        onlineFriends.getStyles().add(Style.getButtonSmall());
        onlineFriends.setImage(icons.friends());
        onlineFriends.setName(ACTION_ONLINE_FRIENDS_KEY);
        onlineFriends.setDescription(TextUtils2.unchanged("Display friends"));
        onlineFriends.setOnClick(widget -> {
            opponentGroup.getAccountList().getSelection().showLoginPrompt();
            return Unit.INSTANCE;
        });
        BindingKt.bindOneWay(onlineFriends.getVisibleChanged(), BooleanOperations.or(friendsAvailable, automationTestAllActionsVisible));
        LabeledItem addedOnlineFriends = speedDial.add(onlineFriends);
        LabeledItem addEngine = ComponentFactory.createLabeledItem(speedDial);
        addEngine.getStyles().add(Style.getButtonSmall());
        addEngine.setImage(icons.addEngine());
        addEngine.setName(ACTION_ADD_ENGINE_KEY);
        addEngine.setOnClick(widget -> {
            EngineSupportKt.showUnsupportedNotice(AppAccessorsKt.getEngineManager(addEngine));
            return Unit.INSTANCE;
        });
        // Add engine shows on the engine and simul tabs, or when all actions are forced visible.
        BindingKt.bindOneWay(addEngine.getVisibleChanged(), BooleanOperations.or(ObservableMappingKt.mapValue(gameTypeSelector.getActiveTabIndexState(), type -> type != ONLINE_GAME_TYPE), automationTestAllActionsVisible));
        LabeledItem addedAddEngine = speedDial.add(addEngine);
        // Registers this page's @Subscribe handlers on the chess account event bus.
        AppAccessorsKt.getChessAccount(this).getEventBus().register2(this);
        // Sets the first enabled and visible states now that every widget field and binding
        // exists, since each update method reads those fields.
        updateOnlineToggle();
        updatePlayButton();
        updateRatedToggle();
        updateEngineToggle();
        updateCancelAndPlayButtons();
    }

    /**
     * The static forwarders from here on let nested classes and lambdas reach private members;
     * each one calls, returns or sets the member named in its body.
     */
    public static final void access$cancel(NewGamePage newGamePage) {
        newGamePage.cancel();
    }

    /**
     * Returns a new widget from createIconWidget each call rather than a stored field.
     */
    public static final Widget2 access$get_defaultWidget$p(NewGamePage newGamePage) {
        return newGamePage.createIconWidget();
    }

    public static final void access$updateCancelAndStartButton(NewGamePage newGamePage) {
        newGamePage.updateCancelAndPlayButtons();
    }

    public static final void access$updateEngineOptionsAccordingToGameType(NewGamePage newGamePage) {
        newGamePage.updateEngineToggle();
    }

    public static final void access$updateRatedOptions(NewGamePage newGamePage) {
        newGamePage.updateRatedToggle();
    }

    public static final void access$updateOnlineToggle(NewGamePage newGamePage) {
        newGamePage.updateOnlineToggle();
    }

    public static final void access$updatePlayButton(NewGamePage newGamePage) {
        newGamePage.updatePlayButton();
    }

    /**
     * Replaces pendingGame without refreshing the buttons, title or LEDs.
     */
    public static final void access$set_pendingGame(NewGamePage newGamePage, BaseClosable baseClosable) {
        newGamePage.pendingGame = baseClosable;
    }

    public static final int access$getONLINE_GAME_TYPE$cp() {
        return ONLINE_GAME_TYPE;
    }

    public static final String access$getCOLOR_SELECTOR_KEY$cp() {
        return COLOR_SELECTOR_KEY;
    }

    public static final String access$getTIME_SELECTOR_KEY$cp() {
        return TIME_SELECTOR_KEY;
    }

    public static final TimeControlGroup access$getOpponentGroup$p(NewGamePage newGamePage) {
        return newGamePage.opponentGroup;
    }

    public static final boolean access$get_selectedChessAccountSupportsFriends(NewGamePage newGamePage) {
        return newGamePage.get_selectedChessAccountSupportsFriends();
    }

    public static final ReadOnlyObservable access$getSupportsFriends$p(NewGamePage newGamePage) {
        return newGamePage.supportsFriends;
    }

    public static final void access$onGameTypeChanged(NewGamePage newGamePage) {
        newGamePage.onGameTypeChanged();
    }

    public static final void access$play(NewGamePage newGamePage) {
        newGamePage.play();
    }

    /** Engine games need a non-zero time control and at least one installed engine. */
    private final boolean canPlayEngineGame() {
        // Only the first period is checked: 0 base with 0 increment is rejected, while 0 base with
        // a 2 second increment passes because the increment is non-zero.
        TimeControl2 timeControl = selectorsGroup.getTimeControl().getModel().resolveTimeControl(getApp());
        if (timeControl.getPeriods()[0].getBaseSeconds() == 0 && timeControl.getPeriods()[0].getIncrementSeconds() == 0) {
            return false;
        }
        // An empty engine list disables engine games even with a valid time control.
        return !AppAccessorsKt.getEngineManager(this).getEngineList().isEmpty();
    }

    /** Online games need a non-zero time control and an account that supports it. */
    private final boolean canPlayOnlineGame() {
        // Same 0+0 rejection as for engine games.
        TimeControl2 timeControl = selectorsGroup.getTimeControl().getModel().resolveTimeControl(getApp());
        if (timeControl.getPeriods()[0].getBaseSeconds() == 0 && timeControl.getPeriods()[0].getIncrementSeconds() == 0) {
            return false;
        }
        // Falls back to the first account when none is selected, as createGame does, so the
        // account checked here is the one played with; with no accounts at all, play is disabled.
        ChessAccount account = opponentGroup.getAccountList().getSelection();
        if (account == null) {
            account = AppAccessorsKt.getChessAccount(this).getFirstAccount();
            if (account == null) {
                return false;
            }
        }
        // Whole minutes pass for any account: 180 s gives 180 % 60 = 0, while 90 s gives 30 and
        // needs an account whose settings support seconds time controls.
        return timeControl.getPeriods()[0].getBaseSeconds() % 60 == 0 || account.getSettings().supportsSecondsTimeControl();
    }

    private final boolean canPlaySimulGame() {
        // No time control check; the simul tab disables the time selector, and the simul branch of
        // createGame passes no time control.
        return (!AppAccessorsKt.getEngineManager(this).getEngineList().isEmpty());
    }

    /** Creates the game for the selected tab; it is started by the caller. */
    private final BaseClosable createGame(TimeControl2 timeControl) {
        BaseClosable game;
        // Branches on the tab index; any index other than 0 or 1 builds a simul game.
        int gameType = getGameType();
        if (gameType == ONLINE_GAME_TYPE) {
            ChessAccount accountToPlayWith = opponentGroup.getAccountList().getSelection();
            if (accountToPlayWith == null) {
                // Same first-account fallback as canPlayOnlineGame.
                accountToPlayWith = AppAccessorsKt.getChessAccount(this).getFirstAccount();
            }
            // Kotlin's single throws unless the resolved time control has exactly one period; that
            // period's base and increment seconds go into the seek.
            TimeControl timeValues = kotlin.collections.ArraysKt.single(timeControl.getPeriods());
            // Rated is sent only for a non-guest account with the rated toggle checked; Chess960
            // comes from the toggle's checked state, and the opponent rating bounds come from the
            // range slider.
            game = new GameStatusController(accountToPlayWith, new ChessAccount.SeekParams(selectorsGroup.getColorChoice().getSelectedColor(), timeValues.getBaseSeconds(), timeValues.getIncrementSeconds(), !accountToPlayWith.getSettings().getLoginAsGuest() && ratedToggle.isChecked(), chess960Toggle.isChecked(), true, 0, 0, opponentGroup.getRatingSelector().getLowerValue(), opponentGroup.getRatingSelector().getUpperValue(), false));
        }
        else if (gameType == ENGINE_GAME_TYPE) {
            EngineConfig engine = engineSelector.getPlayerSelector().getSelectedEngine();
            if (engine == null) {
                engine = AppAccessorsKt.getEngineManager(this).getDefaultEngine();
            }
            Side side = selectorsGroup.getColorChoice().getSelectedColor();
            // Maps the color through SwitchMapping: WHITE gives 1 and PlayerSide.WHITE, BLACK
            // gives 2 and PlayerSide.BLACK, and null or any other value gives PlayerSide.NONE.
            int sideIndex = side == null ? -1 : SwitchMapping.$EnumSwitchMapping$0[side.ordinal()];
            PlayerSide gameSide = sideIndex != 1 ? sideIndex != 2 ? PlayerSide.NONE : PlayerSide.BLACK : PlayerSide.WHITE;
            // A checked Chess960 toggle counts only while updateEngineToggle keeps it enabled.
            boolean chess960Available = chess960Toggle.isEnabled();
            boolean chess960Selected = false;
            if (chess960Available) {
                chess960Selected = chess960Toggle.isChecked();
            }
            boolean chess960 = chess960Selected;
            boolean blindfold = blindfoldToggle.isChecked();
            game = new EngineGameCreator(engine, engineSelector.getSelectedBoards(), engineSelector.getSelectedPersonality(), timeControl, gameSide, chess960, blindfold);
        }
        else {
            // Falls back to the engine manager's default engine when the simul panel has no
            // selection.
            EngineConfig engine = simulEngineSelector.getPlayerSelector().getSelectedEngine();
            if (engine == null) {
                engine = AppAccessorsKt.getEngineManager(this).getDefaultEngine();
            }
            // Board count comes from the simul panel's boards label, set to 4 in the constructor.
            int boardCount = simulEngineSelector.getBoardsLabel().getValue();
            boolean chess960Available = chess960Toggle.isEnabled();
            boolean chess960Selected = false;
            if (chess960Available) {
                chess960Selected = chess960Toggle.isChecked();
            }
            boolean chess960 = chess960Selected;
            boolean blindfold = blindfoldToggle.isChecked();
            game = com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getCoreState(this).createSimulGame(engine, simulEngineSelector.getSelectedBoards(), simulEngineSelector.getSelectedPersonality(), boardCount, chess960, blindfold);
        }
        return game;
    }

    private final void onGameTypeChanged() {
        // Color and time selectors are disabled on the simul tab and enabled again on the others.
        selectorsGroup.getColorChoice().setEnabled(getGameType() != FRIEND_GAME_TYPE);
        selectorsGroup.getTimeControl().setEnabled(getGameType() != FRIEND_GAME_TYPE);
        // Play, rated and Chess960 state depend on the tab, so all are re-checked before
        // notifyActionsChanged is called for the toolbar actions.
        updatePlayButton();
        updateRatedToggle();
        updateEngineToggle();
        notifyActionsChanged();
    }

    private final void play() {
        // The time control is resolved once and used for both the online check and createGame.
        TimeControl2 timeControl = selectorsGroup.getTimeControl().getModel().resolveTimeControl(getApp());
        // Each requirement check returns early on false, in this order: online compatibility of
        // the time control, simul, Chess960 only when its toggle is enabled and checked, then
        // blindfold.
        if ((getGameType() == ONLINE_GAME_TYPE) && (!TimeControlActions.requireOnlineCompatible(timeControl, getApp()))) {
            return;
        }
        if ((getGameType() == FRIEND_GAME_TYPE) && (!com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getCoreState(this).requireSimul())) {
            return;
        }
        if ((chess960Toggle.isEnabled() && chess960Toggle.isChecked()) && !com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getCoreState(this).requireChess960()) {
            return;
        }
        if (blindfoldToggle.isChecked() && !com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getCoreState(this).requireBlindfold()) {
            return;
        }
        (pendingGame = PageBuildersKt.onError(PageBuildersKt.onCancelled(PageBuildersKt.onSuccess(PageBuildersKt.onStatusChanged(createGame(timeControl), () -> {
            // A status change can change the pending game's message, which getStatusText returns
            // first, so the title, spinner, buttons and LEDs are refreshed.
            updateCancelAndPlayButtons();
            return Unit.INSTANCE;
        }), () -> {
            // Success clears pendingGame before the refresh so getStatusText falls back to account
            // state.
            pendingGame = null;
            updateCancelAndPlayButtons();
            return Unit.INSTANCE;
        }), () -> {
            // Cancellation returns the page to idle the same way as success.
            pendingGame = null;
            updateCancelAndPlayButtons();
            return Unit.INSTANCE;
        }), message -> {
            // On error the page first returns to idle, then shows the message in a dialog titled
            // Cannot Create Game.
            pendingGame = null;
            updateCancelAndPlayButtons();
            DialogsKt.showMessage$default(this, TextUtils2.unchanged("Cannot Create Game"), message, null, 4, null);
            return Unit.INSTANCE;
        })).present();
    }

    /** Chess960 is only available when the selected engine supports it. */
    private final void updateEngineToggle() {
        // The simul tab reads the simul panel's engine, the engine tab reads the engine panel's,
        // and the online tab always enables the toggle; with no selected engine it is disabled,
        // otherwise isPrincipalFlag on that engine decides.
        chess960Toggle.setEnabled(getGameType() != ENGINE_GAME_TYPE ? getGameType() != FRIEND_GAME_TYPE ? true : (simulEngineSelector.getPlayerSelector().getSelectedEngine() == null) ? false : simulEngineSelector.getPlayerSelector().getSelectedEngine().isPrincipalFlag() : (engineSelector.getPlayerSelector().getSelectedEngine() == null) ? false : engineSelector.getPlayerSelector().getSelectedEngine().isPrincipalFlag());
    }

    private final void updateOnlineToggle() {
        Widget2 ratingSelector = opponentGroup.getRatingSelector();
        ChessAccount account = opponentGroup.getAccountList().getSelection();
        ChessAccountSettings settings;
        // The rating range is editable for a selected non-guest account; for a guest account only
        // if its server supports rating ranges; with no selection it is disabled.
        boolean enabled = account != null && (settings = account.getSettings()) != null && !settings.getLoginAsGuest();
        if (!enabled) {
            ChessAccount selectedAccount = opponentGroup.getAccountList().getSelection();
            AccountDetails details;
            enabled = selectedAccount != null && (details = selectedAccount.getServer()) != null && details.supportsRatingRange();
        }
        ratingSelector.setEnabled(enabled);
    }

    private final boolean get_selectedChessAccountSupportsFriends() {
        ChessAccount chessAccount = opponentGroup.getAccountList().getSelection();
        // False with no selection; otherwise canUseAccount decides.
        return (chessAccount != null) && chessAccount.canUseAccount();
    }

    private final void updateLeds() {
        // LEDs show a game search in progress exactly while getStatusText is non-null.
        set_ledsOn(getStatusText() != null);
    }

    private final void updatePlayButton() {
        // Picks the check for the active tab; an index outside 0 to 2 disables play.
        playButton.setEnabled(getGameType() == ONLINE_GAME_TYPE ? canPlayOnlineGame() : getGameType() == ENGINE_GAME_TYPE ? canPlayEngineGame() : getGameType() == FRIEND_GAME_TYPE ? canPlaySimulGame() : false);
    }

    private final void updateRatedToggle() {
        // Visible only on the online tab with a selected account that is not logged in as guest;
        // the other tabs hide it.
        boolean visible = false;
        if (getGameType() == ONLINE_GAME_TYPE) {
            ChessAccount account = opponentGroup.getAccountList().getSelection();
            ChessAccountSettings settings;
            visible = account != null && (settings = account.getSettings()) != null && !settings.getLoginAsGuest();
        }
        ratedToggle.setVisible(visible);
    }

    /** Shows the cancel button instead of the play button while a game is being created. */
    private final void updateCancelAndPlayButtons() {
        // Non-null status text means a game is pending, an account is connecting or an account has
        // an active challenge; this one test drives the spinner, title, button swap and LEDs.
        boolean cancel = getStatusText() != null;
        // Each icon widget is cast to RunningIndicator, the type createWidget returns, and
        // switched to its spinner while busy.
        Iterator<Widget2> iterator = getIconWidgets().iterator();
        while (iterator.hasNext()) {
            ((RunningIndicator) iterator.next()).setRunning(cancel);
        }
        updateTitles();
        // Both buttons are detached first, so whichever was attached before, only the chosen one
        // ends up at index 0 of the bottom row.
        playButton.detach();
        cancelButton.detach();
        contentsGroup.insert(0, cancel ? cancelButton : playButton);
        updateLeds();
    }

    private final void cancel() {
        // Cancels in the same priority getStatusText reports: the pending game first, else the
        // first connecting account is disconnected, else the first account with an active
        // challenge has its seeks cleared; each press does one of these at most.
        if (pendingGame != null) {
            BaseClosable baseClosable = pendingGame;
            if (baseClosable != null) {
                baseClosable.cancel();
            }
        }
        else {
            Iterator<ChessAccount> iterator = AppAccessorsKt.getChessAccount(this).getAccounts().iterator();
            while (iterator.hasNext()) {
                ChessAccount connectingAccount;
                if ((connectingAccount = iterator.next()).isConnecting()) {
                    connectingAccount.disconnectAccount();
                    return;
                }
            }
            Iterator<ChessAccount> iterator2 = AppAccessorsKt.getChessAccount(this).getAccounts().iterator();
            while (iterator2.hasNext()) {
                ChessAccount joiningAccount;
                if ((joiningAccount = iterator2.next()).getActiveChallenge() != null) {
                    joiningAccount.clearSeeks();
                    return;
                }
            }
        }
    }

    private final int getGameType() {
        return gameTypeSelector.getActiveTabIndex();
    }

    /**
     * Status priority: the pending game's message if non-null, then the first connecting account,
     * then any account with an active challenge; null means idle.
     */
    private final String getStatusText() {
        BaseClosable baseClosable = pendingGame;
        if (baseClosable != null) {
            String status = baseClosable.getMessage();
            if (status != null) {
                return status;
            }
        }

        Iterator<ChessAccount> iterator = AppAccessorsKt.getChessAccount(this).getAccounts().iterator();

        while (iterator.hasNext()) {
            ChessAccount checkingAccount;

            if ((checkingAccount = iterator.next()).isConnecting()) {
                // For example, an account whose display name is X gives the text Connecting to X.
                String format = String.format(TextUtils2.unchanged("Connecting to %s"), Arrays.copyOf(new Object[]{checkingAccount.getDisplayName()}, 1));
                return format;
            }
        }
        Iterator<ChessAccount> iterator2 = AppAccessorsKt.getChessAccount(this).getAccounts().iterator();
        while (iterator2.hasNext()) {
            if (iterator2.next().getActiveChallenge() != null) {
                String data = "Connecting to game";
                return TextUtils2.unchanged(data);
            }
        }

        return null;
    }

    private final void set_ledsOn(boolean on) {
        // Skips repeats so the session indicator is set only when the state flips.
        if (on == ledsOn) {
            return;
        }
        ledsOn = on;
        // Passing null clears the indicator.
        AppAccessorsKt.getSessionState(this).setIndicator(on ? LedState.GAME_SEARCH_IN_PROGRESS : null);
    }

    @Override
    protected Widget2 createWidget() {
        // The icon starts as a spinner if the page is already busy when the widget is created.
        return new RunningIndicator(getStatusText() != null);
    }

    @Override
    public void close() {
        if (pendingGame != null) {
            BaseClosable baseClosable = pendingGame;
            if (baseClosable != null) {
                baseClosable.cancel();
            }
        }
        super.close();
    }

    @Override
    public void enter() {
        // Reapplies the LEDs on entry, since leave turns them off.
        updateLeds();
        super.enter();
    }

    public final MutableObservable<Boolean> getAutomationTestAllActionsVisible() {
        return automationTestAllActionsVisible;
    }

    @Override
    public ChessAccount getChessAccount() {
        return opponentGroup.getAccountList().getSelection();
    }

    @Override
    public String getCompactTitle() {
        return TextUtils2.unchanged("New game");
    }

    @Override
    public Destination getIconNg() {
        return ActionIcons.INSTANCE.newGame();
    }

    @Override
    public String getTitle() {
        String text;
        text = getStatusText();
        return text == null ? TextUtils2.unchanged("New game") : text;
    }

    @Override
    public void leave() {
        // Turns the LEDs off on leaving even if a game is still pending; enter restores them from
        // the status text.
        set_ledsOn(false);
        super.leave();

    }

    @Override
    protected Widget2 createDefaultWidget() {
        StyledTextView present = createTitleView2();
        // Reads the system animator duration scale, defaulting to 1 when it is not set; above 0
        // the title view requests focus after 100 ms on the main loop, and at 0 ellipsizing is
        // turned off instead.
        if (android.provider.Settings.Global.getFloat(com.pelnoria.apeapp.android.ui.ComponentViewKt.getView(present).getContext().getContentResolver(), android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 1f) > 0) {
            getMainLoopScope().schedule(100L, () -> {
                com.pelnoria.apeapp.android.ui.ComponentViewKt.getView(present).requestFocus();
                return Unit.INSTANCE;
            });
        } else {
            present.setEllipsize(EllipsizeMode.NONE);
        }
        return present;
    }

    @Subscribe
    public final void onEvent(ChessAccountManager.Refresh r) {
        // An account list refresh can change whether an account exists for the online fallback, so
        // play availability is re-checked.
        updatePlayButton();
    }

    @Subscribe
    public final void onEvent(ChessAccountManager.AccountSettingsChanged e) {
        updateRatedToggle();
        // canUseAccount may change with the settings, so supportsFriends listeners are told to
        // re-read it.
        EmittersKt.emitUnit(supportsFriends.getOnChanged());
    }

    @Subscribe
    public final void onEvent(ChessAccountManager.AccountStatusChanged e) {
        // Ignored while a game is pending, because that game's own handlers refresh the buttons;
        // otherwise a connecting account or an active challenge changes the status text.
        if (pendingGame == null) updateCancelAndPlayButtons();
    }

    @Subscribe
    public final void onEvent(ChessAccountManager.AccountRegistered e) {
        // Same rule as for status changes: refresh only while no game is pending.
        if (pendingGame == null) updateCancelAndPlayButtons();
    }

    @Override
    protected String getAnalyticsScreenClass() {
        // Screen class name reported for this page.
        return "NewGame";
    }

    @Override
    public String getManualPageName() {
        return "newGame";
    }


    /** Page icon that shows a progress spinner while a game is being created. */
    final class RunningIndicator extends ContainerWrapper {
        /**
         * Property metadata for the running delegate, passed to its getValue and setValue.
         */
        static final KProperty<?>[] delegatedProperties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(RunningIndicator.class, "running", "getRunning()Z", 0))};

        /**
         * Observable boolean delegate; a change calls refreshState, which rebuilds the single
         * child.
         */
        private final com.pelnoria.apeapp.core.ObservableBooleanDelegate<RunningIndicator> running;

        public RunningIndicator(boolean running) {
            super(NewGamePage.this.getApp());
            this.running = ValueStates.booleanState(this, running, (indicator, value) -> {
                refreshState(indicator);
                return Unit.INSTANCE;
            });
            // Builds the first child from the constructor argument.
            refreshRunningState();
        }

        /**
         * Static entry used by the delegate's change callback to rebuild the given indicator.
         */
        public static final void refreshState(RunningIndicator indicator) {
            indicator.refreshRunningState();
        }

        private final void refreshRunningState() {
            // Removes the previous child, so only the spinner or the page icon remains and it
            // fills the container.
            removeAllChildren();
            Widget2 icon;
            if (getRunning()) {
                icon = ComponentFactory.createActivityIndicator(this);
            } else {
                // Inner class: it needs the outer page for its App and for this icon.
                icon = NewGamePage.this.createIconWidget();
            }
            icon.setFillWidth(true);
            icon.setFillHeight(true);
            add(icon);
        }

        public final boolean getRunning() {
            return running.getValue(this, delegatedProperties[0]);
        }

        public final void setRunning(boolean value) {
            running.setValue(this, delegatedProperties[0], value);
        }

    }

    /** Color and time control selectors. */
    private static final class ControlGroup extends LinearContainer {
        private final ColorChoice colorChoice;

        private final TimeControlView timeControl;

        public ControlGroup(App app) {
            super(app);
            setFillHeight(true);
            ColorChoice choice = ViewFactoriesKt.colorChoice(this);
            choice.getStyles().add(SettingsStyleKeys.INSTANCE.getNewGamePageChessColorPicker());
            // The widget names come from the Companion keys.
            choice.setName(NewGamePage.Companion.getColorSelectorKey());
            colorChoice = (ColorChoice) add((Widget2) choice);
            TimeControlView timeView = TimeControlFactory.createTimeControlSettings(this);
            timeView.setName(NewGamePage.Companion.getTimeSelectorKey());
            timeView.setFillWidth(true);
            timeView.setDescription(TextUtils2.unchanged("Time"));
            timeView.setDecrementMinutesContentDescription(TextUtils2.unchanged("Decrement minutes"));
            timeView.setIncrementMinutesContentDescription(TextUtils2.unchanged("Increment minutes"));
            timeView.setDecrementIncrementContentDescription(TextUtils2.unchanged("Decrement increment"));
            timeView.setIncrementIncrementContentDescription(TextUtils2.unchanged("Increment increment"));
            timeView.setSettingsContentDescription(TextUtils2.unchanged("Time control settings"));

            timeControl = (TimeControlView) add((Widget2) timeView);
        }

        public final ColorChoice getColorChoice() {
            return colorChoice;
        }

        public final TimeControlView getTimeControl() {
            return timeControl;
        }

    }

    /** Maps {@link Side} constants to the branch indices used in createGame. */
    public static final class SwitchMapping {
        public static final int[] $EnumSwitchMapping$0;

        static {
            // Ordinals that are not set stay 0, so any Side other than WHITE or BLACK becomes
            // PlayerSide.NONE in createGame.
            int[] mapping = new int[Side.values().length];
            mapping[Side.WHITE.ordinal()] = 1;
            mapping[Side.BLACK.ordinal()] = 2;
            $EnumSwitchMapping$0 = mapping;
        }

    }

    public static final class Companion {
        private Companion() {}

        public final String getColorSelectorKey() {
            return NewGamePage.access$getCOLOR_SELECTOR_KEY$cp();
        }

        public final String getTimeSelectorKey() {
            return NewGamePage.access$getTIME_SELECTOR_KEY$cp();
        }

        /**
         * The marker argument is ignored; the static Companion field calls this overload with
         * null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }

    /** Account selection and opponent rating range for online games. */
    public static final class TimeControlGroup extends LinearContainer {
        private final AccountSelectionList accountList;

        private final RatingRangeSlider ratingSelector;

        public TimeControlGroup(App app) {
            super(app);
            setFillWidth(true);
            AccountSelectionList list = new AccountSelectionList(app);
            list.setExpanded(true);
            // Preselects the first account when the panel is built; pageState later binds the
            // saved account id to this list's selection.
            list.getSelectionState().setValue(AppAccessorsKt.getChessAccount(list).getFirstAccount());
            accountList = (AccountSelectionList) add((Widget2) list);
            RatingRangeSlider selector = ViewFactoriesKt.ratingSelector(this);
            selector.setLabel(TextUtils2.unchanged("Opponent rating"));
            ratingSelector = (RatingRangeSlider) add((Widget2) selector);
        }

        public final AccountSelectionList getAccountList() {
            return accountList;
        }

        public final RatingRangeSlider getRatingSelector() {
            return ratingSelector;
        }

    }
}
