package com.dorsatec.acidapechess.pages;

import com.pelnoria.apeapp.core.Fallbacks;
import com.pelnoria.apeapp.core.IntRangeDto;
import app.ui.style.ObservableDelegate;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.ValueStates;
import com.pelnoria.apeapp.core.eventbus.Subscribe;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.pelnoria.apeapp.core.observable2.BooleanOperations;
import com.pelnoria.apeapp.core.observable2.Disposable2;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import com.pelnoria.apeapp.core.observable2.ObservableMappingKt;
import com.pelnoria.apeapp.core.observable2.ReadOnlyObservable;
import com.pelnoria.apeapp.core.storage.SettingsGroup;
import com.pelnoria.apeapp.core.util.Expressions;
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
import com.dorsatec.acidapechess.engine.core.EngineActions;
import com.dorsatec.acidapechess.engine.widgets.PersonalityPanel;
import com.dorsatec.acidapechess.icons.ActionIcons;
import com.dorsatec.acidapechess.physicalboard.support.leds.LedState;
import com.dorsatec.acidapechess.player.core.EnginePlayer;
import com.dorsatec.acidapechess.style.SettingsStyleKeys;
import com.dorsatec.acidapechess.timecontrol.core.TimeControlActions;
import com.dorsatec.acidapechess.timecontrol.TimeControlFactory;
import com.dorsatec.acidapechess.timecontrol.TimeControlView;
import com.dorsatec.acidapechess.ui.base.BasePage;
import com.dorsatec.acidapechess.picker.ColorChoice;
import com.dorsatec.acidapechess.picker.RatingRangeSlider;
import com.dorsatec.acidapechess.picker.ViewFactoriesKt;

import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.ContainerWrapper;
import app.ui.widget.Destination;
import app.ui.widget.DialogsKt;
import app.ui.widget.EllipsizeMode;
import ape.kit.ui.widgets.IconsKt;
import app.ui.widget.LabeledItem;
import app.ui.widget.LinearContainer;
import app.ui.widget.StyledTextView;
import com.dorsatec.acidapechess.TabView;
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

public final class NewGamePage extends BasePage implements SingletonPageNg, Disposable2 {

    /** Tab index of the online game tab. */
    private static final int ONLINE_GAME_TYPE = 0;

    /** Tab index of the engine game tab. */
    private static final int ENGINE_GAME_TYPE = 1;

    /** Tab index of the simul game tab. */
    private static final int FRIEND_GAME_TYPE = 2;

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

    private boolean ledsOn;

    private final ReadOnlyObservable<Boolean> supportsFriends;

    private final MutableObservable<Boolean> automationTestAllActionsVisible;

    private final ControlGroup selectorsGroup;

    private final ToggleView chess960Toggle;

    private final ToggleView blindfoldToggle;

    private final TimeControlGroup opponentGroup;

    private final PersonalityPanel engineSelector;

    private final PersonalityPanel simulEngineSelector;

    private final TabView gameTypeSelector;

    private final ToggleView ratedToggle;

    private final LabeledItem playButton;

    private final LabeledItem cancelButton;

    private final ContainerWrapper contentsGroup;

    /** Game that is currently being created, if any. */
    private BaseClosable pendingGame;

    /** Persists the page's selections. */
    private final SettingsGroup pageState;

    public NewGamePage(App app) {
        super(app);
        pageState = new SettingsGroup(app.getStateStore(), "newGamePage", null, 4, null);
        this.supportsFriends = ObservableFactoryKt.observe(new PropertyReference0Impl(this, NewGamePage.class,
                "_selectedChessAccountSupportsFriends", "get_selectedChessAccountSupportsFriends()Z", 0) {
            @Override
            public Object get() {
                return ((NewGamePage) receiver).get_selectedChessAccountSupportsFriends();
            }
        });
        automationTestAllActionsVisible = ObservableFactoryKt.mutableOf(false);
        ActionIcons icons = ActionIcons.INSTANCE;
        IconsKt.setIcon(this, icons.newGameHeader());
        LinearContainer column = ComponentFactory.column(this);
        column.setFillWidth(true);
        LinearContainer settingsColumn = ComponentFactory.column(column);
        settingsColumn.setScrollable();
        settingsColumn.setFillWidth(true);
        ControlGroup controlGroup = new ControlGroup(app);
        controlGroup.setGrow(true);
        BindingKt.onChange(controlGroup.getTimeControl().selectedTimeProperty(), value -> {
            updatePlayButton();
            return Unit.INSTANCE;
        });
        selectorsGroup = (ControlGroup) settingsColumn.add(controlGroup);
        LinearContainer variantRow = ComponentFactory.column(settingsColumn);
        variantRow.useHorizontalStyle();
        variantRow.setName(CHESS960_AND_BLINDFOLD_KEY);
        variantRow.setGravityCenter();
        ToggleView chess960 = ComponentFactory.toggle(variantRow);
        chess960.setExpanded(true);
        chess960.setIcon(icons.chess960());
        chess960.setDescription(TextUtils2.unchanged("Chess960"));
        chess960Toggle = (ToggleView) variantRow.add(chess960);
        ToggleView blindfold = ComponentFactory.toggle(variantRow);
        blindfold.setExpanded(true);
        blindfold.setIcon(icons.blindfold());
        blindfold.setDescription(TextUtils2.unchanged("Blindfold"));
        blindfoldToggle = (ToggleView) variantRow.add(blindfold);
        settingsColumn.add(variantRow);
        LinearContainer addedSettingsColumn = column.add(settingsColumn);
        TabView tabs = ComponentFactory.tabs(column);
        tabs.setFillWidth(true);
        tabs.setExpanded(true);
        TimeControlGroup onlineGroup = new TimeControlGroup(app);
        onlineGroup.getAccountList().setOnAccountSelected((account, selected) -> {
            updateOnlineToggle();
            updatePlayButton();
            updateRatedToggle();
            // Touch the friends-support observable after the selected account changed.
            Expressions.ignore(supportsFriends.get());
            return Unit.INSTANCE;
        });
        opponentGroup = onlineGroup;
        tabs.addTab(icons.online(), TextUtils2.unchanged("ONLINE"), opponentGroup);
        PersonalityPanel enginePanel = new PersonalityPanel(app, false, "NewGamePage.engine");
        enginePanel.setTitle(TextUtils2.unchanged("Engine personality"));
        enginePanel.getEngineList().setItems(EnginePlayer.Companion.getEngineItems(app));
        enginePanel.setOnChange(() -> {
            updateEngineToggle();
            return Unit.INSTANCE;
        });
        engineSelector = enginePanel;
        tabs.addTab(icons.engine(), TextUtils2.unchanged("ENGINE"), engineSelector);
        PersonalityPanel simulPanel = new PersonalityPanel(app, true, "NewGamePage.simulEngine");
        simulPanel.setTitle(TextUtils2.unchanged("Simul engine personality"));
        simulPanel.getBoardCountSpinner().setValue(4);
        simulPanel.getStrengthSlider().setValue(50);
        simulPanel.getEngineList().setItems(EnginePlayer.Companion.getEngineItems(app));
        simulPanel.setOnChange(() -> {
            updateEngineToggle();
            return Unit.INSTANCE;
        });
        simulEngineSelector = simulPanel;
        tabs.addTab(icons.simul(), TextUtils2.unchanged("SIMUL"), simulEngineSelector);
        tabs.setOnTabSelected(tab -> {
            onGameTypeChanged();
            return Unit.INSTANCE;
        });
        Widget2 gameTypeTab = (Widget2) tabs.getChildren().get(0);
        gameTypeTab.setName(GAME_TYPE_KEY);
        Widget2 gameTypeContents = (Widget2) tabs.getChildren().get(1);
        gameTypeContents.setName(GAME_TYPE_CONTENTS_KEY);
        gameTypeSelector = column.add(tabs);
        ContainerWrapper bottomRow = ComponentFactory.row(column);
        bottomRow.setGravityCenter();
        ToggleView rated = ComponentFactory.toggle(bottomRow);
        rated.setDescription(TextUtils2.unchanged("Rated game"));
        rated.getStyles().add(SettingsStyleKeys.INSTANCE.ratedToggleStyle());
        rated.setSmall();
        rated.setIcon(icons.rated());
        rated.setVisible(false);
        ratedToggle = (ToggleView) bottomRow.add(rated);
        LabeledItem playItem = ComponentFactory.button(bottomRow);
        playItem.setName(PLAY_BUTTON_KEY);
        playItem.setGrow(true);
        playItem.setRounded();
        playItem.setLarge();
        playItem.setIcon(icons.play());
        playItem.setText(TextUtils2.unchanged("PLAY"));
        playItem.setOnClick(widget -> {
            play();
            return Unit.INSTANCE;
        });
        playButton = playItem;
        LabeledItem cancelItem = ComponentFactory.button(bottomRow);
        cancelItem.setGrow(true);
        cancelItem.setRounded();
        cancelItem.setLarge();
        cancelItem.setIcon(icons.cancel());
        cancelItem.setText(TextUtils2.unchanged("CANCEL"));
        cancelItem.setOnClick(widget -> {
            cancel();
            return Unit.INSTANCE;
        });
        cancelButton = cancelItem;
        contentsGroup = column.add(bottomRow);
        LinearContainer content = setContent(column);
        pageState.bind(GAME_TYPE_KEY, gameTypeSelector.selectedIndexProperty(), SerializersKt.serializer(Reflection.typeOf(Integer.TYPE)), null);
        pageState.bind("color", selectorsGroup.getColorChoice().valueProperty(), SerializersKt.serializer(Reflection.typeOf(Integer.TYPE)), null);
        pageState.bind("time", selectorsGroup.getTimeControl().valueProperty(), SerializersKt.serializer(Reflection.typeOf(GameTime.class)), null);
        pageState.bind("chess960", chess960Toggle.valueProperty(), SerializersKt.serializer(Reflection.typeOf(Boolean.TYPE)), null);
        pageState.bind("blindfold", blindfoldToggle.valueProperty(), SerializersKt.serializer(Reflection.typeOf(Boolean.TYPE)), null);
        pageState.bind("chessAccount", opponentGroup.getAccountList().selectedIdProperty(), SerializersKt.serializer(Reflection.typeOf(String.class)), null);
        pageState.bind("opponentElo", opponentGroup.getRatingSelector().rangeProperty(), SerializersKt.serializer(Reflection.typeOf(IntRangeDto.class)), null);
        pageState.bind("rated", ratedToggle.valueProperty(), SerializersKt.serializer(Reflection.typeOf(Boolean.TYPE)), null);
        pageState.bind("engineStrength", engineSelector.getStrengthSlider().valueProperty(), SerializersKt.serializer(Reflection.typeOf(Integer.TYPE)), null);
        pageState.bind("engine", engineSelector.getEngineList().selectedKeyProperty(), SerializersKt.serializer(Reflection.typeOf(String.class)), null);
        pageState.bind("simulBoardCount", simulEngineSelector.getBoardCountSpinner().valueProperty(), SerializersKt.serializer(Reflection.typeOf(Integer.TYPE)), null);
        pageState.bind("simulEngineStrength", simulEngineSelector.getStrengthSlider().valueProperty(), SerializersKt.serializer(Reflection.typeOf(Integer.TYPE)), null);
        pageState.bind("simulEngine", simulEngineSelector.getEngineList().selectedKeyProperty(), SerializersKt.serializer(Reflection.typeOf(String.class)), null);
        // Speed dial actions; each is also shown while automation tests request all actions.
        BasePage.SpeedDial speedDial = BasePage.getSpeedDial(this);
        LabeledItem addAccount = ComponentFactory.button(speedDial);
        addAccount.setSmall();
        addAccount.setIcon(icons.addAccount());
        addAccount.setName(ACTION_ADD_ACCOUNT_KEY);
        addAccount.setOnClick(widget -> {
            ChessAccountManager.addAccount$default(AppAccessorsKt.getChessAccount(addAccount), null, false, 3, null);
            return Unit.INSTANCE;
        });
        BindingKt.bind(addAccount.visibleProperty(), BooleanOperations.or(ObservableMappingKt.map(gameTypeSelector.selectedIndexProperty(), type -> type == ONLINE_GAME_TYPE), automationTestAllActionsVisible));
        LabeledItem addedAddAccount = speedDial.add(addAccount);
        ReadOnlyObservable<Boolean> playerSearchAvailable = BooleanOperations.and(ObservableMappingKt.map(gameTypeSelector.selectedIndexProperty(), type -> type == ONLINE_GAME_TYPE), ObservableMappingKt.map(opponentGroup.getAccountList().selectedAccountProperty(), account -> {
            AccountDetails details;
            return account != null && (details = account.getDetails()) != null && details.supportsPlayerSearch();
        }));
        ReadOnlyObservable<Boolean> friendsAvailable = BooleanOperations.and(ObservableMappingKt.map(gameTypeSelector.selectedIndexProperty(), type -> type == ONLINE_GAME_TYPE), supportsFriends);
        speedDial.setVisibleWhen(BooleanOperations.or(playerSearchAvailable, friendsAvailable));
        LabeledItem playerSearch = ComponentFactory.button(speedDial);
        playerSearch.setSmall();
        playerSearch.setIcon(icons.searchPlayer());
        playerSearch.setName(ACTION_PLAYER_SEARCH_KEY);
        playerSearch.setDescription(TextUtils2.unchanged("Search for player"));
        playerSearch.setOnClick(widget -> {
            opponentGroup.getAccountList().getSelectedAccount().showPlayerSearch();
            return Unit.INSTANCE;
        });
        BindingKt.bind(playerSearch.visibleProperty(), BooleanOperations.or(playerSearchAvailable, automationTestAllActionsVisible));
        LabeledItem addedPlayerSearch = speedDial.add(playerSearch);
        LabeledItem onlineFriends = ComponentFactory.button(speedDial);
        onlineFriends.setSmall();
        onlineFriends.setIcon(icons.friends());
        onlineFriends.setName(ACTION_ONLINE_FRIENDS_KEY);
        onlineFriends.setDescription(TextUtils2.unchanged("Display friends"));
        onlineFriends.setOnClick(widget -> {
            opponentGroup.getAccountList().getSelectedAccount().showFriends();
            return Unit.INSTANCE;
        });
        BindingKt.bind(onlineFriends.visibleProperty(), BooleanOperations.or(friendsAvailable, automationTestAllActionsVisible));
        LabeledItem addedOnlineFriends = speedDial.add(onlineFriends);
        LabeledItem addEngine = ComponentFactory.button(speedDial);
        addEngine.setSmall();
        addEngine.setIcon(icons.addEngine());
        addEngine.setName(ACTION_ADD_ENGINE_KEY);
        addEngine.setOnClick(widget -> {
            EngineActions.addEngine(AppAccessorsKt.getEngineManager(addEngine));
            return Unit.INSTANCE;
        });
        BindingKt.bind(addEngine.visibleProperty(), BooleanOperations.or(ObservableMappingKt.map(gameTypeSelector.selectedIndexProperty(), type -> type != ONLINE_GAME_TYPE), automationTestAllActionsVisible));
        LabeledItem addedAddEngine = speedDial.add(addEngine);
        AppAccessorsKt.getChessAccount(this).getEventBus().register2(this);
        updateOnlineToggle();
        updatePlayButton();
        updateRatedToggle();
        updateEngineToggle();
        updateCancelAndPlayButtons();
    }

    public static final void access$cancel(NewGamePage newGamePage) {
        newGamePage.cancel();
    }

    public static final Widget2 access$get_defaultWidget$p(NewGamePage newGamePage) {
        return newGamePage.createDefaultIcon();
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
        TimeControl2 timeControl = selectorsGroup.getTimeControl().getSelectedTime().resolve(getApp());
        if (timeControl.getBaseSeconds() == 0 && timeControl.getIncrementSeconds() == 0) {
            return false;
        }
        return !AppAccessorsKt.getEngineManager(this).getEngines().isEmpty();
    }

    /** Online games need a non-zero time control and an account that supports it. */
    private final boolean canPlayOnlineGame() {
        TimeControl2 timeControl = selectorsGroup.getTimeControl().getSelectedTime().resolve(getApp());
        if (timeControl.getBaseSeconds() == 0 && timeControl.getIncrementSeconds() == 0) {
            return false;
        }
        ChessAccount account = opponentGroup.getAccountList().getSelectedAccount();
        if (account == null) {
            account = AppAccessorsKt.getChessAccount(this).getDefaultAccount();
            if (account == null) {
                return false;
            }
        }
        return timeControl.getBaseSeconds() % 60 == 0 || account.getDetails().supportsSecondsTime();
    }

    private final boolean canPlaySimulGame() {
        return (!AppAccessorsKt.getEngineManager(this).getEngines().isEmpty());
    }

    /** Creates the game for the selected tab; it is started by the caller. */
    private final BaseClosable createGame(TimeControl2 timeControl) {
        BaseClosable game;
        int gameType = getGameType();
        if (gameType == ONLINE_GAME_TYPE) {
            ChessAccount accountToPlayWith = opponentGroup.getAccountList().getSelectedAccount();
            if (accountToPlayWith == null) {
                accountToPlayWith = AppAccessorsKt.getChessAccount(this).getDefaultAccount();
            }
            TimeControl timeValues = kotlin.collections.ArraysKt.single(timeControl.getStages());
            game = new GameStatusController(accountToPlayWith, new ChessAccount.SeekOptions(selectorsGroup.getColorChoice().getSelectedSide(), timeValues.getBase(), timeValues.getIncrement(), chess960Toggle.isChecked(), blindfoldToggle.isChecked(), accountToPlayWith.getSettings().allowsRated() && ratedToggle.isChecked(), opponentGroup.getRatingSelector().getMinRating(), opponentGroup.getRatingSelector().getMaxRating()));
        }
        else if (gameType == ENGINE_GAME_TYPE) {
            EngineConfig engine = engineSelector.getEngineList().getSelectedValue();
            if (engine == null) {
                engine = AppAccessorsKt.getEngineManager(this).getDefaultEngine();
            }
            Side side = selectorsGroup.getColorChoice().getSelectedSide();
            int sideIndex = side == null ? -1 : SwitchMapping.$EnumSwitchMapping$0[side.ordinal()];
            PlayerSide gameSide = sideIndex != 1 ? sideIndex != 2 ? PlayerSide.NONE : PlayerSide.BLACK : PlayerSide.WHITE;
            boolean chess960Available = chess960Toggle.isEnabled();
            boolean chess960Selected = false;
            if (chess960Available) {
                chess960Selected = chess960Toggle.isChecked();
            }
            boolean chess960 = chess960Selected;
            boolean blindfold = blindfoldToggle.isChecked();
            game = new EngineGameCreator(engine, engineSelector.getStrength(), engineSelector.getPersonality(), timeControl, gameSide, chess960, blindfold);
        }
        else {
            EngineConfig engine = simulEngineSelector.getEngineList().getSelectedValue();
            if (engine == null) {
                engine = AppAccessorsKt.getEngineManager(this).getDefaultEngine();
            }
            int boardCount = simulEngineSelector.getBoardCountSpinner().getValue();
            boolean chess960Available = chess960Toggle.isEnabled();
            boolean chess960Selected = false;
            if (chess960Available) {
                chess960Selected = chess960Toggle.isChecked();
            }
            boolean chess960 = chess960Selected;
            boolean blindfold = blindfoldToggle.isChecked();
            game = com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getCoreState(this).createSimulGame(engine, simulEngineSelector.getStrength(), simulEngineSelector.getPersonality(), boardCount, chess960, blindfold);
        }
        return game;
    }

    private final void onGameTypeChanged() {
        selectorsGroup.getColorChoice().setEnabled(getGameType() != FRIEND_GAME_TYPE);
        selectorsGroup.getTimeControl().setEnabled(getGameType() != FRIEND_GAME_TYPE);
        updatePlayButton();
        updateRatedToggle();
        updateEngineToggle();
        refreshActions();
    }

    private final void play() {
        TimeControl2 timeControl = selectorsGroup.getTimeControl().getSelectedTime().resolve(getApp());
        if ((getGameType() == ONLINE_GAME_TYPE) && (!TimeControlActions.validateOnline(timeControl, getApp()))) {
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
            updateCancelAndPlayButtons();
            return Unit.INSTANCE;
        }), () -> {
            pendingGame = null;
            updateCancelAndPlayButtons();
            return Unit.INSTANCE;
        }), () -> {
            pendingGame = null;
            updateCancelAndPlayButtons();
            return Unit.INSTANCE;
        }), message -> {
            pendingGame = null;
            updateCancelAndPlayButtons();
            DialogsKt.showMessage$default(this, TextUtils2.unchanged("Cannot Create Game"), message, null, 4, null);
            return Unit.INSTANCE;
        })).start();
    }

    /** Chess960 is only available when the selected engine supports it. */
    private final void updateEngineToggle() {
        chess960Toggle.setEnabled(getGameType() != ENGINE_GAME_TYPE ? getGameType() != FRIEND_GAME_TYPE ? true : (simulEngineSelector.getEngineList().getSelectedValue() == null) ? false : simulEngineSelector.getEngineList().getSelectedValue().supportsChess960() : (engineSelector.getEngineList().getSelectedValue() == null) ? false : engineSelector.getEngineList().getSelectedValue().supportsChess960());
    }

    private final void updateOnlineToggle() {
        Widget2 ratingSelector = opponentGroup.getRatingSelector();
        ChessAccount account = opponentGroup.getAccountList().getSelectedAccount();
        ChessAccountSettings settings;
        boolean enabled = account != null && (settings = account.getSettings()) != null && !settings.isAnonymous();
        if (!enabled) {
            ChessAccount selectedAccount = opponentGroup.getAccountList().getSelectedAccount();
            AccountDetails details;
            enabled = selectedAccount != null && (details = selectedAccount.getDetails()) != null && details.supportsRatingRange();
        }
        ratingSelector.setEnabled(enabled);
    }

    private final boolean get_selectedChessAccountSupportsFriends() {
        ChessAccount chessAccount = opponentGroup.getAccountList().getSelectedAccount();
        return (chessAccount != null) && chessAccount.supportsFriends();
    }

    private final void updateLeds() {
        set_ledsOn(getStatusText() != null);
    }

    private final void updatePlayButton() {
        playButton.setEnabled(getGameType() == ONLINE_GAME_TYPE ? canPlayOnlineGame() : getGameType() == ENGINE_GAME_TYPE ? canPlayEngineGame() : getGameType() == FRIEND_GAME_TYPE ? canPlaySimulGame() : Fallbacks.unexpected(Boolean.FALSE).booleanValue());
    }

    private final void updateRatedToggle() {
        boolean visible = false;
        if (getGameType() == ONLINE_GAME_TYPE) {
            ChessAccount account = opponentGroup.getAccountList().getSelectedAccount();
            ChessAccountSettings settings;
            visible = account != null && (settings = account.getSettings()) != null && !settings.isAnonymous();
        }
        ratedToggle.setVisible(visible);
    }

    /** Shows the cancel button instead of the play button while a game is being created. */
    private final void updateCancelAndPlayButtons() {
        boolean cancel = getStatusText() != null;
        Iterator<Widget2> iterator = getIconWidgets().iterator();
        while (iterator.hasNext()) {
            ((RunningIndicator) iterator.next()).setRunning(cancel);
        }
        refreshTitle();
        playButton.removeFromParent();
        cancelButton.removeFromParent();
        contentsGroup.insert(0, cancel ? cancelButton : playButton);
        updateLeds();
    }

    private final void cancel() {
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
                    connectingAccount.cancelConnecting();
                    return;
                }
            }
            Iterator<ChessAccount> iterator2 = AppAccessorsKt.getChessAccount(this).getAccounts().iterator();
            while (iterator2.hasNext()) {
                ChessAccount joiningAccount;
                if ((joiningAccount = iterator2.next()).isJoiningGame()) {
                    joiningAccount.cancelJoiningGame();
                    return;
                }
            }
        }
    }

    private final int getGameType() {
        return gameTypeSelector.getSelectedIndex();
    }

    private final String getStatusText() {
        BaseClosable baseClosable = pendingGame;
        if (baseClosable != null) {
            String status = baseClosable.getStatusText();
            if (status != null) {
                return status;
            }
        }

        Iterator<ChessAccount> iterator = AppAccessorsKt.getChessAccount(this).getAccounts().iterator();

        while (iterator.hasNext()) {
            ChessAccount checkingAccount;

            if ((checkingAccount = iterator.next()).isConnecting()) {
                String format = String.format(TextUtils2.unchanged("Connecting to %s"), Arrays.copyOf(new Object[]{checkingAccount.getDisplayName()}, 1));
                return format;
            }
        }
        Iterator<ChessAccount> iterator2 = AppAccessorsKt.getChessAccount(this).getAccounts().iterator();
        while (iterator2.hasNext()) {
            if (iterator2.next().isJoiningGame()) {
                String data = "Connecting to game";
                return TextUtils2.unchanged(data);
            }
        }

        return null;
    }

    private final void set_ledsOn(boolean on) {
        if (on == ledsOn) {
            return;
        }
        ledsOn = on;
        AppAccessorsKt.getPhysicalBoard(this).setIndicator(on ? LedState.GAME_SEARCH_IN_PROGRESS : null);
    }

    @Override
    protected Widget2 createWidget() {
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
        updateLeds();
        super.enter();
    }

    public final MutableObservable<Boolean> getAutomationTestAllActionsVisible() {
        return automationTestAllActionsVisible;
    }

    @Override
    public ChessAccount getChessAccount() {
        return opponentGroup.getAccountList().getSelectedAccount();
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
        set_ledsOn(false);
        super.leave();

    }

    @Override
    protected Widget2 createDefaultWidget() {
        StyledTextView present = createDefaultTextView();
        if (present.getApp().getAnimationSettings().getScale() > 0) {
            getMainLoopScope().postDelayed(100L, () -> {
                present.focus();
                return Unit.INSTANCE;
            });
        } else {
            present.setEllipsize(EllipsizeMode.NONE);
        }
        return present;
    }

    @Subscribe
    public final void onEvent(ChessAccountManager.Refresh r) {
        updatePlayButton();
    }

    @Subscribe
    public final void onEvent(ChessAccountManager.AccountSettingsChanged e) {
        updateRatedToggle();
        Expressions.ignore(supportsFriends.get());
    }

    @Subscribe
    public final void onEvent(ChessAccountManager.AccountStatusChanged e) {
        if (pendingGame == null) updateCancelAndPlayButtons();
    }

    @Subscribe
    public final void onEvent(ChessAccountManager.AccountRegistered e) {
        if (pendingGame == null) updateCancelAndPlayButtons();
    }

    @Override
    protected String getAnalyticsScreenClass() {
        return "NewGame";
    }

    @Override
    public String getManualPageName() {
        return "newGame";
    }

    /** Page icon that shows a progress spinner while a game is being created. */
    final class RunningIndicator extends ContainerWrapper {
        static final KProperty<?>[] delegatedProperties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(RunningIndicator.class, "running", "getRunning()Z", 0))};

        private final ObservableDelegate running;

        public RunningIndicator(boolean running) {
            super(NewGamePage.this.getApp());
            this.running = ValueStates.observable(this, running, (indicator, value) -> {
                refreshState((RunningIndicator) indicator);
                return Unit.INSTANCE;
            });
            refreshRunningState();
        }

        public static final void refreshState(RunningIndicator indicator) {
            indicator.refreshRunningState();
        }

        private final void refreshRunningState() {
            clear();
            Widget2 icon;
            if (getRunning()) {
                icon = ComponentFactory.progressSpinner(this);
            } else {
                icon = NewGamePage.this.createDefaultIcon();
            }
            icon.setFill(true);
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
            setFillHeight();
            ColorChoice choice = ViewFactoriesKt.colorChoice(this);
            choice.getStyles().add(SettingsStyleKeys.INSTANCE.colorSelectorStyle());
            choice.setName(NewGamePage.Companion.getColorSelectorKey());
            choice.setCompact();
            colorChoice = (ColorChoice) add((Widget2) choice);
            TimeControlView timeView = TimeControlFactory.timeControlView(this);
            timeView.setName(NewGamePage.Companion.getTimeSelectorKey());
            timeView.setFill(true);
            timeView.setAllowCustom(false);
            timeView.setPresets(GameTime.Companion.getPresets());
            timeView.setDescription(TextUtils2.unchanged("Time"));
            timeView.setDecrementMinutesDescription(TextUtils2.unchanged("Decrement minutes"));
            timeView.setIncrementMinutesDescription(TextUtils2.unchanged("Increment minutes"));
            timeView.setDecrementIncrementDescription(TextUtils2.unchanged("Decrement increment"));
            timeView.setIncrementIncrementDescription(TextUtils2.unchanged("Increment increment"));
            timeView.setSettingsDescription(TextUtils2.unchanged("Time control settings"));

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
            list.selectAccount(AppAccessorsKt.getChessAccount(list).getDefaultAccount());
            accountList = (AccountSelectionList) add((Widget2) list);
            RatingRangeSlider selector = ViewFactoriesKt.ratingSelector(this);
            selector.setTitle(TextUtils2.unchanged("Opponent rating"));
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
