package com.dorsatec.acidapechess;

import android.content.Context;

import app.chess.board.Annotation2;
import app.chess.board.GameResult;
import app.chess.board.GameTreeKt;
import app.chess.board.Move;
import app.chess.board.Position;
import app.ui.widget.ComponentFactory;
import app.ui.widget.ComponentHost;
import app.ui.widget.LabeledItem;
import com.pelnoria.apeapp.android.ui.AppContextKt;
import com.pelnoria.apeapp.core.ObservableBooleanDelegate;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.TreeNode;
import com.pelnoria.apeapp.core.ValueStates;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.events.SimpleObservable;
import com.pelnoria.apeapp.core.eventbus.Subscribe;
import com.pelnoria.apeapp.core.logging.Log2;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import com.pelnoria.apeapp.core.observable2.ReadOnlyObservable;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.core.CurrentPosition;
import com.dorsatec.acidapechess.core.GameResultFlagInfo;
import com.dorsatec.acidapechess.clock.ClockGame;
import com.dorsatec.acidapechess.clock.LiveClockGame;
import com.dorsatec.acidapechess.engine.core.EngineEvalGaugeController;
import com.dorsatec.acidapechess.multipv.MultiPv;
import com.dorsatec.acidapechess.icons.ActionIcons;
import com.dorsatec.acidapechess.overlay.OverlaySource;
import com.dorsatec.acidapechess.overlay.StatusOverlay;
import com.dorsatec.acidapechess.subpage.base.AbstractSubpage;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * The page of one game: the board showing the position at currentPath of the game's tree, the
 * move list and the game's own subpages below it, and the game actions (take back, draw, resign,
 * rematch, pause) in the toolbar. Moves made on the board go to the game; the game's changes come
 * back on its event bus.
 */
public class GamePage extends BoardSplitPage {
    public static final Companion Companion = new Companion();

    static final KProperty<Object>[] $$delegatedProperties = new KProperty[]{
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(GamePage.class, "claimDrawArmed", "getClaimDrawArmed()Z", 0))};

    private final Game game;
    /** Opened for a game that is not yet under way (the play dialog's pending game). */
    private final boolean isPending;
    private int[] currentPath;
    /** The game's last path as of its latest position update. */
    private int[] shownLastPath;
    private AnalysisController analysisController;
    private Move pendingClockMove;
    private final ObservableBooleanDelegate claimDrawArmedDelegate;
    private final LabeledItem drawAction;

    private final MutableObservable<int[]> currentPathProperty;
    private final ReadOnlyObservable<Position> currentPositionProperty;
    private final MutableObservable<AnalysisController> analysisControllerProperty;
    private final MutableObservable<Boolean> claimDrawArmedProperty;
    private final MutableObservable<Move> pendingClockMoveProperty;
    private final ReadOnlyObservable<Boolean> canTakebackProperty;
    private final ReadOnlyObservable<Boolean> canResignProperty;
    private final ReadOnlyObservable<Boolean> canDrawProperty;
    private final ReadOnlyObservable<Boolean> canRematchProperty;
    private final ReadOnlyObservable<Boolean> playPauseMustBeVisibleProperty;
    private final ReadOnlyObservable<Boolean> playPauseMustBePlayProperty;
    private final ReadOnlyObservable<Boolean> atLastPositionProperty;
    private final ReadOnlyObservable<Boolean> analysisEnabledProperty;

    private final java.util.ArrayList<AbstractSubpage> parts = new java.util.ArrayList<>();
    private ClockGame gameClock;
    private final SimpleObservable<GameResult> onResult = new SimpleObservable<>();
    private final SimpleObservable<Unit> onGameEnded = new SimpleObservable<>();
    private final SimpleObservable<Unit> onGameTreeChanged = new SimpleObservable<>();

    public GamePage(Context context, Game game) {
        this(context, game, null, false);
    }

    public GamePage(Context context, Game game, int[] currentPath) {
        this(context, game, currentPath, false);
    }

    /** Default-argument form: mask bit 4 takes no path (the last position), bit 8 a page not pending. */
    public GamePage(Context context, Game game, int[] currentPath, boolean isPending, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(context, game, (mask & 4) != 0 ? null : currentPath, (mask & 8) != 0 ? false : isPending);
    }

    /**
     * currentPath null shows the last position of the main line.
     */
    public GamePage(Context context, Game game, int[] currentPath, boolean isPending) {
        super(context, positionAt(game, currentPath), false);
        this.game = game;
        this.isPending = isPending;
        this.currentPath = currentPath != null ? currentPath : game.getLastPath();
        this.shownLastPath = game.getLastPath();
        this.claimDrawArmedDelegate = ValueStates.booleanState(this, false, ClaimDrawArmedSetter.INSTANCE);

        this.currentPathProperty = ObservableFactoryKt.createFlowProperty(new CurrentPathProperty(this));
        this.currentPositionProperty = ObservableFactoryKt.createSourceFlow(new CurrentPositionProperty(this));
        this.analysisControllerProperty = ObservableFactoryKt.createFlowProperty(new AnalysisControllerProperty(this));
        this.claimDrawArmedProperty = ObservableFactoryKt.createFlowProperty(new ClaimDrawArmedProperty(this));
        this.pendingClockMoveProperty = ObservableFactoryKt.createFlowProperty(new PendingClockMoveProperty(this));
        this.canTakebackProperty = ObservableFactoryKt.createSourceFlow(new CanTakebackProperty(this));
        this.canResignProperty = ObservableFactoryKt.createSourceFlow(new CanResignProperty(this));
        this.canDrawProperty = ObservableFactoryKt.createSourceFlow(new CanDrawProperty(this));
        this.canRematchProperty = ObservableFactoryKt.createSourceFlow(new CanRematchProperty(this));
        this.playPauseMustBeVisibleProperty = ObservableFactoryKt.createSourceFlow(new PlayPauseMustBeVisibleProperty(this));
        this.playPauseMustBePlayProperty = ObservableFactoryKt.createSourceFlow(new PlayPauseMustBePlayProperty(this));
        this.atLastPositionProperty = ObservableFactoryKt.createSourceFlow(new AtLastPositionProperty(this));
        this.analysisEnabledProperty = ObservableFactoryKt.createSourceFlow(new AnalysisEnabledProperty(this));

        for (SubpageBase subpage : game.createSubpages()) {
            getSubpagePane().addPage(subpage);
        }
        // A game with clocks shows them on the digital clock subpage.
        if (game.showsClocks()) {
            ClockPage clockPage = new ClockPage(context);
            getSubpagePane().addPage(clockPage);
            game.getClock().addDisplay(clockPage.getClock());
            // Its speaker button turns the clock's sound on or off.
            clockPage.getClock().setOnSoundButtonClicked(() -> {
                game.getClock().setSoundEnabled(!game.getClock().isSoundEnabled());
                return Unit.INSTANCE;
            });
        }

        ComponentHost toolbar = getToolbar();
        LabeledItem takeback = ComponentFactory.createLabeledItem(toolbar);
        takeback.setImage(ActionIcons.INSTANCE.getBackIcon());
        takeback.setText(TextUtils2.unchanged("Take back"));
        takeback.setOnClick(item -> {
            new TakebackAction(false, this).invoke();
            return Unit.INSTANCE;
        });
        BindingKt.bindOneWay(takeback.getEnabledProperty(), this.canTakebackProperty);
        toolbar.add(takeback);

        LabeledItem draw = ComponentFactory.createLabeledItem(toolbar);
        draw.setImage(ActionIcons.INSTANCE.getOfferDrawIcon());
        draw.setText(TextUtils2.unchanged("Draw"));
        draw.setOnClick(item -> {
            requestDraw();
            return Unit.INSTANCE;
        });
        BindingKt.bindOneWay(draw.getEnabledProperty(), this.canDrawProperty);
        toolbar.add(draw);
        this.drawAction = draw;

        LabeledItem resign = ComponentFactory.createLabeledItem(toolbar);
        resign.setImage(ActionIcons.INSTANCE.getResignIcon());
        resign.setText(TextUtils2.unchanged("Resign"));
        resign.setOnClick(item -> {
            resign();
            return Unit.INSTANCE;
        });
        BindingKt.bindOneWay(resign.getEnabledProperty(), this.canResignProperty);
        toolbar.add(resign);

        // The game menu: offer draw, resign and abort.
        LabeledItem gameMenu = ComponentFactory.createLabeledItem(toolbar);
        gameMenu.setImage(ActionIcons.INSTANCE.getGameMenuIcon());
        gameMenu.setText(AppAccessorsKt.getStringById(2131624089));
        gameMenu.setOnClick(item -> {
            showGameMenu();
            return Unit.INSTANCE;
        });
        toolbar.add(gameMenu);

        LabeledItem properties = ComponentFactory.createLabeledItem(toolbar);
        properties.setImage(ActionIcons.INSTANCE.getPropertiesIcon());
        properties.setText(TextUtils2.unchanged("Properties"));
        properties.setOnClick(item -> {
            new com.dorsatec.acidapechess.dialogs.GamePropertiesDialog(this.game, app.ui.widget.ConfirmDialog.ButtonType.CANCEL_OK).show();
            return Unit.INSTANCE;
        });
        toolbar.add(properties);

        getBoards().setMovePlayedListener((board, move) -> {
            onUserMove(move);
            return Unit.INSTANCE;
        });
        updateBoardInput();
        game.getEventBus().register2(this);
        attachSubpage(new EngineEvalGaugeController(this));
        attachSubpage(new com.dorsatec.acidapechess.gamepage.MoveListController(this));
        attachSubpage(new com.dorsatec.acidapechess.core.GameEndReviewTrigger(this));
    }

    private static Position positionAt(Game game, int[] path) {
        TreeNode<Annotation2> node = path != null ? game.getVariationRoot().requireNodeAt(path)
                : GameTreeKt.findLastMoveNode(game.getVariationRoot());
        return (Position) node.getValue();
    }

    public final Game getGame() {
        return this.game;
    }

    public final boolean isPending() {
        return this.isPending;
    }

    // ---- the shown position ----

    public final int[] getCurrentPath() {
        return this.currentPath;
    }

    /** Moves the board to the tree node at path and announces the new position. */
    public static final void assignCurrentPath(GamePage page, int[] path) {
        page.setCurrentPath(path);
    }

    private void setCurrentPath(int[] path) {
        if (Arrays.equals(path, this.currentPath)) {
            return;
        }
        this.currentPath = path;
        getBoards().setPosition(getCurrentPosition(), true);
        showLastMove();
        EmittersKt.emitUnit(this.currentPathProperty.getOnChanged());
        EmittersKt.emitUnit(this.currentPositionProperty.getOnChanged());
        EmittersKt.emitUnit(this.atLastPositionProperty.getOnChanged());
        refreshActions();
        analyzeShownPosition();
    }

    /** The analysis follows the shown position: the positions from the start up to it. */
    private void analyzeShownPosition() {
        if (this.analysisController != null) {
            this.analysisController.setPositions(GameTreeKt.getMovesOnPath(this.game.getVariationRoot(), this.currentPath));
        }
    }

    public final MutableObservable<int[]> getCurrentPathProperty() {
        return this.currentPathProperty;
    }

    @Override
    public Position getCurrentPosition() {
        // A comment shown in the move list shows the move at or before it.
        return GameTreeKt.getMoveAtPath(this.game.getVariationRoot(), this.currentPath);
    }

    /** The board marks the move that led to the shown position (none at the start). */
    private void showLastMove() {
        Position previous = getPreviousPosition();
        getBoards().setLastMove(previous != null ? new app.chess.board.PositionAndMove(previous.getMoveTo(getCurrentPosition()), previous) : null);
    }

    /** The position before the shown one (on its line), or null at the start. */
    @Override
    public Position getPreviousPosition() {
        TreeNode<Annotation2> previous = GameTreeKt.findPreviousMove(this.game.getVariationRoot().requireNodeAt(this.currentPath));
        return previous != null ? (Position) previous.getValue() : null;
    }

    public final ReadOnlyObservable<Position> getCurrentPositionProperty() {
        return this.currentPositionProperty;
    }

    public final boolean isAtLastPosition() {
        return Arrays.equals(this.currentPath, this.game.getLastPath());
    }

    /** The shown move (a comment shown stands for the move at or before it); read-only where the user plays no side. */
    @Override
    public CurrentPosition getBoardState() {
        return new CurrentPosition(this.game, GameTreeKt.findNearestMove(this.game.getVariationRoot().requireNodeAt(this.currentPath)).getPath(), false, this.game.humanColor() == PlayerSide.NONE);
    }

    /** Full move number of the last position of the game. */
    public final int getLastFullMove() {
        return this.game.getCurrentNode().getFullMoveNumber();
    }

    /** The joypad's left arrow: one move back on the shown line. */
    @Override
    public void navigateLeft() {
        TreeNode<Annotation2> previous = GameTreeKt.findPreviousMove(this.game.getVariationRoot().requireNodeAt(this.currentPath));
        if (previous != null) {
            setCurrentPath(previous.getPath());
        }
    }

    /** The joypad's right arrow: one move forward on the shown line. */
    @Override
    public void navigateRight() {
        TreeNode<Annotation2> next = GameTreeKt.findNextSiblingMove(this.game.getVariationRoot().requireNodeAt(this.currentPath));
        if (next != null) {
            setCurrentPath(next.getPath());
        }
    }

    // ---- moves ----

    /**
     * A move made on the board. Away from the last position it starts a variation of the tree;
     * at the last position it goes to the game (which may be an engine's or a server's).
     */
    protected void onUserMove(Move move) {
        if (this.game.isFinished() || !isAtLastPosition()) {
            Position next = getCurrentPosition().withMove(move, false);
            TreeNode<Annotation2> node = this.game.getVariationRoot().requireNodeAt(this.currentPath);
            TreeNode<Annotation2> following = GameTreeKt.findNextSiblingMove(node);
            // At the line's end the move follows the comments after node (before the result).
            while (following == null && node.getNextSibling() != null && !(node.getNextSibling().getValue() instanceof GameResult)) {
                node = node.getNextSibling();
            }
            // A move where the line goes on starts a variation: a node under the replaced move
            // whose children are the new line.
            TreeNode<Annotation2> added = following != null ? following.addChild(null).addChild(next) : node.addSiblingAfter(next);
            this.game.setHasUndoSnapshot(true);
            setCurrentPath(added.getPath());
            EmittersKt.emitUnit(this.onGameTreeChanged);
            return;
        }
        if (!this.game.isStarted()) {
            this.game.startPlaying();
        }
        this.game.makeMove(move, false);
    }

    @Subscribe
    public final void onEvent(Game.PositionUpdate event) {
        // The board follows the game while it shows the last position, or when a take back cut
        // the shown move off the tree.
        boolean follow = Arrays.equals(this.currentPath, this.shownLastPath) || !this.game.getVariationRoot().hasPath(this.currentPath);
        this.shownLastPath = this.game.getLastPath();
        if (follow) {
            this.currentPath = this.shownLastPath;
            getBoards().setPosition(getCurrentPosition(), true);
            showLastMove();
            EmittersKt.emitUnit(this.currentPathProperty.getOnChanged());
            EmittersKt.emitUnit(this.currentPositionProperty.getOnChanged());
        }
        EmittersKt.emitUnit(this.atLastPositionProperty.getOnChanged());
        EmittersKt.emitUnit(this.onGameTreeChanged);
        setClaimDrawArmed(false);
        refreshActions();
        analyzeShownPosition();
        this.game.syncClock();
    }

    @Subscribe
    public final void onEvent(Game.TreeChangedEvent event) {
        this.shownLastPath = this.game.getLastPath();
        setCurrentPath(this.game.getLastPath());
        EmittersKt.emitUnit(this.onGameTreeChanged);
    }

    @Subscribe
    public final void onEvent(Game.SelectNodeEvent event) {
        setCurrentPath(event.getPath());
    }

    @Subscribe
    public final void onEvent(Game.RefreshEvent event) {
        refreshActions();
    }

    @Subscribe
    public final void onEvent(Game.ResultEvent event) {
        refreshActions();
        this.game.syncClock();
        GameResult result = event.getResult();
        if (result != null) {
            Log2.INSTANCE.trace(new AnimationResultLogSupplier(result, this));
            this.onResult.invoke(result);
            EmittersKt.emitUnit(this.onGameEnded);
            showGameResult(result, true);
            // The move list shows the result the game just stored in its tree.
            EmittersKt.emitUnit(this.onGameTreeChanged);
            SubpageBase endPage = getGameEndSubpage();
            if (endPage != null) {
                getSubpagePane().showPage(endPage, PageManager.PageNavigationSource.OTHER);
            }
            TreeNode<Annotation2> previous = GameTreeKt.findPreviousMove(this.game.getCurrentMoveNode());
            onGameOver(previous != null ? ((Position) previous.getValue()).getMoveTo(this.game.getCurrentNode()) : null);
        }
    }

    /** A move the analysis asks to play (forced, tablebase or auto-analysis move). */
    @Subscribe
    public final void onEvent(AnalysisController.Move2 event) {
        onUserMove(event.getMove());
        // An auto-analysis move gets the engine's evaluation as its comment.
        if (event.getComment() != null) {
            GameTreeKt.addCommentAfter(this.game.getVariationRoot().requireNodeAt(this.currentPath), event.getComment());
            EmittersKt.emitUnit(this.onGameTreeChanged);
        }
    }

    /** The best line's move is shown as the board's arrow; a cleared line removes it. */
    @Subscribe
    public final void onEvent(AnalysisController.ScoreChanged event) {
        if (event.getPvIndex() == MultiPv.INSTANCE.getMin()) {
            BestMove best = event.getSearchInfo();
            getBoards().setArrow(best != null ? best.getMove() : null);
        }
        refreshEvalGauge(this);
    }

    /** An engine's name tapped on the summary page: its subpage is shown (added to the pane first). */
    @Subscribe
    public final void onEvent(AnalysisController.SubpageSelected event) {
        if (!getSubpagePane().getSubpages().contains(event.getSubpage())) {
            getSubpagePane().addPage(event.getSubpage());
        }
        getSubpagePane().showPage(event.getSubpage(), PageManager.PageNavigationSource.OTHER);
    }

    /**
     * Analysis engines added or removed: the pane holds the page the controller now names (a lone
     * engine's subpage, else the summary); a subpage leaves it only with its engine (leaving the
     * pane closes the engine), the summary once one engine is left.
     */
    @Subscribe
    public final void onEvent(AnalysisController.Refresh event) {
        SubpageBase active = this.analysisController.getActivePage();
        for (SubpageBase page : getSubpagePane().getSubpages()) {
            if (page != active && (page instanceof AnalysisSubpage && !this.analysisController.getSubpages2().contains(page) || page == this.analysisController.getView())) {
                getSubpagePane().removePage(page, true);
            }
        }
        if (!getSubpagePane().getSubpages().contains(active)) {
            getSubpagePane().addPage(active);
            getSubpagePane().showPage(active, PageManager.PageNavigationSource.OTHER);
        }
    }

    /** Shows the result over the board. */
    public void showGameResult(GameResult result, boolean animate) {
        if (result == null) {
            hideOverlay(OverlaySource.MANUAL);
            return;
        }
        showOverlay(OverlaySource.MANUAL, new StatusOverlay(-12396216, ActionIcons.INSTANCE.getSuccessIcon(), result.displayText(), -16777216, null, null, 48, null), null);
    }

    // ---- game actions ----

    /** As the main menu's Take back, also on a board whose game the user only looks at (read only) once it is over. */
    public final boolean getCanTakeback() {
        return (this.game.supportsTakeback() && !this.game.isFinished() || getBoardState().isReadOnly() && this.game.isFinished()) && this.game.getMoveCount() > 1;
    }

    public final boolean getCanResign() {
        return this.game.canResign() && !this.game.isFinished();
    }

    public final boolean getCanDraw() {
        return this.game.canOfferDraw() && !this.game.isFinished();
    }

    public boolean getCanRematch() {
        return getRematchSupported() && this.game.canRematch() && this.game.isFinished();
    }

    /** Whether this kind of page offers a rematch at all. */
    public boolean getRematchSupported() {
        return true;
    }

    public final boolean getPlayPauseMustBeVisible() {
        return this.game.getCanPauseTimer() && !this.game.isFinished();
    }

    public final boolean getPlayPauseMustBePlay() {
        return this.game.isPaused();
    }

    /** Engine analysis results are not cached while a game is played against someone. */
    public final boolean getInhibitAnalysisCacheFiller() {
        for (AbstractSubpage part : this.parts) {
            if (part.getInhibitAnalysisCacheFiller().getValue()) {
                return true;
            }
        }
        return !this.game.isFinished() && this.game.humanColor() != PlayerSide.NONE && !getAlwaysAllowAnalysis();
    }

    public final boolean isAnalysisEnabled() {
        return !getInhibitAnalysisCacheFiller();
    }

    public final ReadOnlyObservable<Boolean> getCanTakebackProperty() {
        return this.canTakebackProperty;
    }

    public final ReadOnlyObservable<Boolean> getCanResignProperty() {
        return this.canResignProperty;
    }

    public final ReadOnlyObservable<Boolean> getCanDrawProperty() {
        return this.canDrawProperty;
    }

    public final ReadOnlyObservable<Boolean> getCanRematchProperty() {
        return this.canRematchProperty;
    }

    public final ReadOnlyObservable<Boolean> getPlayPauseMustBeVisibleProperty() {
        return this.playPauseMustBeVisibleProperty;
    }

    public final ReadOnlyObservable<Boolean> getPlayPauseMustBePlayProperty() {
        return this.playPauseMustBePlayProperty;
    }

    public final ReadOnlyObservable<Boolean> getAtLastPositionProperty() {
        return this.atLastPositionProperty;
    }

    public final ReadOnlyObservable<Boolean> getAnalysisEnabledProperty() {
        return this.analysisEnabledProperty;
    }

    /** Tells the bound views that the game's state changed. */
    private void refreshActions() {
        EmittersKt.emitUnit(this.canTakebackProperty.getOnChanged());
        EmittersKt.emitUnit(this.canResignProperty.getOnChanged());
        EmittersKt.emitUnit(this.canDrawProperty.getOnChanged());
        EmittersKt.emitUnit(this.canRematchProperty.getOnChanged());
        EmittersKt.emitUnit(this.playPauseMustBeVisibleProperty.getOnChanged());
        EmittersKt.emitUnit(this.playPauseMustBePlayProperty.getOnChanged());
        EmittersKt.emitUnit(this.analysisEnabledProperty.getOnChanged());
        updateBoardInput();
    }

    /**
     * The board takes moves for the human side(s); off the game's last position, or once it is
     * over, for both (those moves make variations). The group forwards each side's flag to that
     * side's input switch on its boards.
     */
    private void updateBoardInput() {
        PlayerSide human = this.game.isFinished() || !isAtLastPosition() ? PlayerSide.BOTH : this.game.humanColor();
        getBoards().setWhiteInputEnabled(human == PlayerSide.WHITE || human == PlayerSide.BOTH);
        getBoards().setBlackInputEnabled(human == PlayerSide.BLACK || human == PlayerSide.BOTH);
    }

    /**
     * Takes back the user's last move: one half move while the engine is to move, or where the user
     * plays both sides or none (as the main menu's Take back), otherwise the opponent's reply too.
     */
    public static final void requestTakeback(GamePage page) {
        Game game = page.game;
        int count = game.humanColor() == PlayerSide.BOTH || game.humanColor() == PlayerSide.NONE || game.getEngineMove() ? 1 : 2;
        game.takeBack(Math.min(count, game.getMoveCount() - 1));
    }

    /**
     * A first tap arms the draw claim (the icon shows it), a second one agrees the draw.
     */
    public final void requestDraw() {
        if (!getCanDraw()) {
            return;
        }
        if (getClaimDrawArmed()) {
            this.game.agreeDraw();
            setClaimDrawArmed(false);
        } else {
            setClaimDrawArmed(true);
        }
    }

    public final void resign() {
        if (!getCanResign()) {
            return;
        }
        // the game's own resignation: a server game sends it
        this.game.resignCurrentSide();
    }

    /** The game menu dialog; a draw offered there is agreed, abort ends a game that allows it. */
    private void showGameMenu() {
        new GameMenuDialog(getContext(), () -> {
            if (getCanDraw()) {
                this.game.agreeDraw();
            }
            return Unit.INSTANCE;
        }, () -> {
            resign();
            return Unit.INSTANCE;
        }, () -> {
            if (this.game.canAbort()) {
                this.game.abort();
            }
            return Unit.INSTANCE;
        }).show();
    }

    public final void togglePlayPause() {
        this.game.setPaused(!this.game.isPaused());
        EmittersKt.emitUnit(this.playPauseMustBePlayProperty.getOnChanged());
    }

    public final boolean getClaimDrawArmed() {
        return this.claimDrawArmedDelegate.getValue(this, $$delegatedProperties[0]);
    }

    public final void setClaimDrawArmed(boolean armed) {
        this.claimDrawArmedDelegate.setValue(this, $$delegatedProperties[0], armed);
    }

    public final MutableObservable<Boolean> getClaimDrawArmedProperty() {
        return this.claimDrawArmedProperty;
    }

    public final LabeledItem getDrawAction() {
        return this.drawAction;
    }

    public final AnalysisController getAnalysisController() {
        return this.analysisController;
    }

    public static final void assignAnalysisController(GamePage page, AnalysisController controller) {
        page.analysisController = controller;
        EmittersKt.emitUnit(page.analysisControllerProperty.getOnChanged());
    }

    public final MutableObservable<AnalysisController> getAnalysisControllerProperty() {
        return this.analysisControllerProperty;
    }

    /** A move made on a physical board, waiting for the clock to be pressed. */
    public final Move getPendingClockMove() {
        return this.pendingClockMove;
    }

    public final void setPendingClockMove(Move move) {
        this.pendingClockMove = move;
        EmittersKt.emitUnit(this.pendingClockMoveProperty.getOnChanged());
    }

    public final SimpleObservable<GameResult> getOnResult() {
        return this.onResult;
    }

    public final SimpleObservable<Unit> getOnGameEnded() {
        return this.onGameEnded;
    }

    public final SimpleObservable<Unit> getOnGameTreeChanged() {
        return this.onGameTreeChanged;
    }

    // ---- subpages ----

    /**
     * Parts of the page that follow its game (AbstractSubpage): each is closed with the page, and
     * any of them holding back the analysis cache is heard.
     */
    public final void attachSubpage(AbstractSubpage part) {
        this.parts.add(part);
        EmittersKt.emitUnit(this.analysisEnabledProperty.getOnChanged());
    }

    /** The clock of the game shown, created when first asked for. */
    public final ClockGame getGameClock() {
        if (this.gameClock == null) {
            this.gameClock = this.game.getClock();
        }
        return this.gameClock;
    }

    /** Whether the game's clock is running. */
    public final boolean isClockActive() {
        return this.game.getClock().isRunning();
    }

    /** Whether a subpage has an external (physical) clock connected; board taps then press it. */
    public final boolean getUseExternalClock() {
        for (AbstractSubpage part : this.parts) {
            if (part.isExternalClockConnected()) {
                return true;
            }
        }
        return false;
    }

    /** A tap on the fullscreen board presses the clock: the other side's time runs. */
    public final void onExternalClockTap(com.dorsatec.acidapechess.fullscreen.FullscreenClockControls controls) {
        ClockGame clock = getGameClock();
        clock.updateState(!clock.isWhiteToMove(), true);
    }

    /** Subpage shown when the game ends; none by default. */
    protected SubpageBase getGameEndSubpage() {
        return null;
    }

    /**
     * The opponent left an online game: a subpage offers to abort (where the game allows it),
     * claim a draw or claim the win.
     */
    static final void showOpponentGoneSubpage(GamePage page) {
        OpponentGoneDialog panel = new OpponentGoneDialog(page.getContext(), page.game.canAbort());
        panel.setWhenAbort(() -> {
            page.game.abort();
            return Unit.INSTANCE;
        });
        page.getSubpagePane().addPage(panel);
        page.getSubpagePane().showPage(panel, PageManager.PageNavigationSource.OTHER);
    }

    /** Draw offers and take back requests, and their notices, lapse once a move is made. */
    static final boolean shouldClearOffer(GamePage page, OfferPage offer) {
        OfferPage.OfferType type = offer.getOfferType();
        OfferPage.InfoType info = offer.getInfoType();
        return type == OfferPage.OfferType.DRAW || type == OfferPage.OfferType.TAKEBACK
                || info == OfferPage.InfoType.DRAW_OFFER_SENT || info == OfferPage.InfoType.DRAW_OFFER_DECLINED
                || info == OfferPage.InfoType.TAKEBACK_REQUEST_SENT || info == OfferPage.InfoType.TAKEBACK_REQUEST_DECLINED;
    }

    /** Subpage shown below the board when the game starts; none by default. */
    protected SubpageBase getGameStartBottomSubpage() {
        return null;
    }

    /** Called once the game has ended, with its last move. */
    protected void onGameOver(Move lastMove) {
    }

    /** Called once the game is under way on this page. */
    protected void onGameReady(GameResultFlagInfo flagInfo) {
    }

    /** The black player's name as the title shows it. */
    protected String getTitleBlackName() {
        return this.game.getBlackNameOrDefault();
    }

    /** Closes the page (the back action). */
    public void dismiss() {
        close();
    }

    /** An event from one of the page's subpages. */
    protected void onGameEvent(AbstractSubpage source) {
    }

    protected boolean getAlwaysAllowAnalysis() {
        return false;
    }

    protected boolean getAlwaysAllowEvaluationGraph() {
        return false;
    }

    protected boolean getSaveGameOnEnd() {
        return true;
    }

    protected boolean canUndo() {
        return this.game.getHasUndoSnapshot();
    }

    protected Object getStatusView() {
        return null;
    }

    /** Text shown in place of the pieces in a blindfold game. */
    public String getBlindfoldInfoText() {
        return this.game.getPlayersText();
    }

    // ---- page ----

    @Override
    protected String getAnalyticsScreenClass() {
        return "Game";
    }

    // The frame may ask for the title while BoardSplitPage's constructor runs, before game is set.
    @Override
    public String getTitle() {
        return this.game != null ? this.game.getPlayersText() : "";
    }

    @Override
    public String getCompactTitle() {
        return getTitle();
    }

    @Override
    public int getIcon() {
        return this.game != null ? this.game.getOptionsBackgroundResourceId() : 0;
    }

    @Override
    public boolean getCanStartAnalysis() {
        return isAnalysisEnabled() && this.analysisController == null;
    }

    /** Starts engine analysis of the shown game on this page. */
    @Override
    public void analyzePosition() {
        if (this.analysisController == null && isAnalysisEnabled()) {
            AnalysisController controller = new AnalysisController(getAppContext());
            assignAnalysisController(this, controller);
            controller.getEventBus().register2(this);
            SubpageBase page = controller.getActivePage();
            getSubpagePane().addPage(page);
            getSubpagePane().showPage(page, PageManager.PageNavigationSource.OTHER);
            // Positions reach the engines once every subpage is initialized.
            controller.onSubpagesReady(() -> {
                analyzeShownPosition();
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    public ChessAccount getChessAccount() {
        return this.game.getController();
    }

    /** The server opponent of the page's game: a chat line or challenge from them belongs to this page. */
    @Override
    public String getChessServerOpponent() {
        return this.game.humanColor() == PlayerSide.WHITE ? this.game.getBlackName() : this.game.getWhiteName();
    }

    @Override
    public void enter() {
        super.enter();
        this.game.onShown();
    }

    @Override
    public void destroy() {
        this.game.getEventBus().unregister(this);
        for (AbstractSubpage part : new java.util.ArrayList<>(this.parts)) {
            part.close();
        }
        this.parts.clear();
        if (this.analysisController != null) {
            this.analysisController.close();
        }
        if (this.gameClock != null) {
            try {
                this.gameClock.close();
            } catch (Exception e) {
                Log2.INSTANCE.info(() -> "cannot close the game clock: " + e);
            }
        }
        this.game.close();
        super.destroy();
    }

    /**
     * Opens the page on the activity and starts its game. onShown gets the page once it is shown.
     */
    public final void show(boolean blindfold, Function1<? super GamePage, Unit> onShown) {
        this.game.setBlindfold(blindfold);
        this.game.setReplaceHandler(next -> {
            AppAccessorsKt.getAacActivity(this).addPage(next);
            return Unit.INSTANCE;
        });
        AppAccessorsKt.getAacActivity(this).addPage(this);
        if (!this.game.isStarted()) {
            this.game.startGame();
        }
        this.game.syncClock();
        SubpageBase startPage = getGameStartBottomSubpage();
        if (startPage != null) {
            getSubpagePane().showPage(startPage, PageManager.PageNavigationSource.OTHER);
        }
        onGameReady(new GameResultFlagInfo(false, false));
        if (onShown != null) {
            onShown.invoke(this);
        }
    }

    public final void show(boolean blindfold) {
        show(blindfold, null);
    }

    /** Opens the page with the board turned to the player's side. */
    public final void open(boolean playerIsWhite) {
        setFlipped(!playerIsWhite);
        show(false, null);
    }

    public static final class Companion {
        private Companion() {
        }

        /** The open page of a game played on account, or null. */
        public final GamePage findForAccount(ChessAccount account) {
            for (ChessPage page : AppAccessorsKt.getAacActivity(account).getPages()) {
                if (page instanceof GamePage && ((GamePage) page).getChessAccount() == account) {
                    return (GamePage) page;
                }
            }
            return null;
        }

        /** Opens a new game page on the game and position of state. */
        public final GamePage open(CurrentPosition state) {
            GamePage page = new GamePage(AppContextKt.getContext(state.getGame()), state.getGame(), state.getCurrentPositionPath());
            page.show(false, null);
            return page;
        }
    }
}
