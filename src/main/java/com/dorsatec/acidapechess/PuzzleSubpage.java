/*
 * Runs a multi-move chess puzzle on top of a game page. The constructor builds the game from the
 * puzzle data, adds a hint button to the toolbar and registers the page on the navigation event
 * bus; detachFromParent unregisters it. Each user move reaches onUserMove, which finds the puzzle
 * position with the same ply: a match keeps the move and plays the scripted reply, a mismatch
 * steps the board back and shows an error. Hint presses walk PuzzleState from NONE to SOURCE to
 * SOURCE_DEST, and each correct move resets it. On the last move the result is stored, and the
 * lazily built SolvedSubpage offers the next puzzle of the same collection; the companion reuses
 * an open page for a puzzle id or opens a new one.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelnoria.apeapp.android.ui.WidgetContextKt;
import com.pelnoria.apeapp.core.Assertions;
import com.pelnoria.apeapp.core.DateTime;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.TreeNode;
import com.pelnoria.apeapp.core.eventbus.Subscribe;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.pelnoria.apeapp.core.observable2.BooleanOperations;

import com.dorsatec.acidapechess.ui2.ContextUtils;
import com.dorsatec.acidapechess.core.ActivityLookup;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.icons.ActionIcons;
import com.dorsatec.acidapechess.overlay.OverlaySource;
import com.dorsatec.acidapechess.overlay.StatusOverlay;
import com.dorsatec.acidapechess.shell.host.ShellHost;
import com.dorsatec.acidapechess.subpage.base.AbstractSubpage;

import app.chess.board.Annotation2;
import app.chess.board.GameOutcome;
import app.chess.board.GameResult;
import app.chess.board.GameTreeKt;
import app.chess.board.Move;
import app.chess.board.Position;

import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.ComponentHost;
import app.ui.widget.DialogsKt;
import app.ui.widget.LabeledItem;
import app.ui.widget.Widget2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Iterator;

/**
 * Page for running a multi-move puzzle.
 */
public final class PuzzleSubpage extends GamePage {

    /**
     * The puzzle being played. getMoves() is the list of positions along the solution line,
     * matched to the board by ply.
     */
    private final PuzzleData puzzle;
    /**
     * How long, in milliseconds, the good-move, solved and wrong-move overlays stay on screen.
     */
    private final int messageDurationMs;
    /**
     * Set by onGameEvent when the source is a ShellHost. The solved subpage passes it as the
     * unpause flag when it opens the next puzzle.
     */
    private boolean solved;

    public static final PuzzleSubpage.PuzzleCompanion Companion = new PuzzleSubpage.PuzzleCompanion(null);

    /**
     * Built on the first getGameEndSubpage call, which also adds it to the subpage pane, so the
     * pane receives a single solved subpage.
     */
    private final Lazy gameEndSubpage;
    /**
     * The item returned by toolbar.add for the hint button. resetState and advanceState switch its
     * enabled state as hints run out.
     */
    private final LabeledItem actionButton;
    /**
     * How much of the current hint is shown. It is NONE after construction and after each correct
     * move.
     */
    private PuzzleSubpage.PuzzleState state;

    /**
     * Closes the page when the event id equals the id of this puzzle's solution tree, not the
     * puzzle's own id.
     */
    @Subscribe
    public final void onEvent(PuzzleRepository.PuzzleIdEvent event) {
        if (event.getPuzzleId() == this.puzzle.getSolutionTree().getId()) {
            this.close();
        }

    }

    @Override
    protected boolean getAlwaysAllowEvaluationGraph() {
        return true;
    }

    @Override
    public void detachFromParent() {
        // Removes the registration made at the end of the constructor, so a detached page stops
        // receiving PuzzleIdEvent.
        AppAccessorsKt.getNavigationState(this).getEventBus().unregister(this);
        super.detachFromParent();
    }

    @Override
    protected boolean getAlwaysAllowAnalysis() {
        return true;
    }

    @Override
    protected SubpageBase getGameEndSubpage() {
        return (SubpageBase) this.gameEndSubpage.getValue();
    }

    @Override
    protected String getAnalyticsScreenClass() {
        return "Puzzle";
    }

    @Override
    public int getIcon() {
        return 2131165473;
    }

    /**
     * Sets both hint squares to -1 and the state back to NONE, and re-enables the hint button
     * after advanceState disabled it.
     */
    private final void resetState() {
        this.getBoards().setPuzzleHintMoveSource(-1);
        this.getBoards().setPuzzleHintMoveDest(-1);
        this.state = PuzzleSubpage.PuzzleState.NONE;
        this.actionButton.setEnabled(true);
    }

    /**
     * Returns the move from the current position to the first puzzle position whose ply is one
     * higher. For example, a board at ply 4 looks for the stored position with ply 5.
     */
    private final Move getExpectedMove() {
        Iterator<Position> iterator = this.puzzle.getMoves().iterator();

        Position found;
        while (true) {
            if (iterator.hasNext()) {
                Position candidate = iterator.next();
                // Positions whose ply is not current plus one are skipped; the first match ends
                // the search.
                if ((candidate.getPly() != this.getCurrentPosition().getPly() + 1 ? 0 : 1) == 0) {
                    continue;
                }

                found = candidate;
                break;
            }

            found = null;
            break;
        }

        Position nextExpectedPos = found;
        return this.getCurrentPosition().getMoveTo(nextExpectedPos);
    }

    // Each hint press reveals more: first the source square, then the destination square.
    private final void advanceState() {
        // SOURCE_DEST leaves the button disabled, so only NONE and SOURCE are expected here.
        switch (this.state) {
            case NONE:
                // The first press marks only the source square and keeps the button enabled for a
                // second press.
                this.getBoards().setPuzzleHintMoveSource(this.getExpectedMove().getFrom());
                this.state = PuzzleSubpage.PuzzleState.SOURCE;
                this.actionButton.setEnabled(true);
                return;
            case SOURCE:
                this.getBoards().setPuzzleHintMoveDest(this.getExpectedMove().getTo());
                this.state = PuzzleSubpage.PuzzleState.SOURCE_DEST;
                // Both squares are now shown, so the button stays off until resetState runs after
                // the next correct move.
                this.actionButton.setEnabled(false);
                return;
            default:
                Assertions.unreachable();
        }
    }

    @Override
    protected View createIconView() {
        return this.createIcon();
    }

    @Override
    protected Void getStatusView() {
        return null;
    }

    @Override
    protected boolean getSaveGameOnEnd() {
        return false;
    }

    @Override
    protected void onGameEvent(AbstractSubpage source) {
        // Only a ShellHost source marks the puzzle as solved; other sources leave the flag
        // unchanged.
        if (source instanceof ShellHost) {
            this.solved = true;
        }
    }

    @Override
    public String getBlindfoldInfoText() {
        // Blindfold mode gets the same side-to-move and collection-position text that
        // getCustomInfo builds.
        return this.getCustomInfo();
    }

    @Override
    protected View createTitleView() {
        return new PositionInfoView(this.getContext(), this.puzzle);
    }

    public PuzzleSubpage(Context context, final PuzzleData puzzle) {
        // The game handed to the superclass comes from the puzzle itself, created with the app
        // looked up from the context.
        super(context, puzzle.createGame(ContextUtils.getApp(context)));
        this.puzzle = puzzle;
        this.messageDurationMs = 1000;
        this.state = PuzzleSubpage.PuzzleState.NONE;
        this.gameEndSubpage = LazyKt.lazy(new Function0<PuzzleSubpage.SolvedSubpage>() {
            @Override
            public final PuzzleSubpage.SolvedSubpage invoke() {
                // The solved subpage is an inner class and reads this page's puzzle and game
                // clocks, so it is built with the outer instance.
                PuzzleSubpage.SolvedSubpage subpageBase = PuzzleSubpage.this.new SolvedSubpage(context);
                getSubpagePane().addPage(subpageBase);
                return subpageBase;
            }
        });
        // The game info subpage (GameInfoSubpage.setExtraInfo) would show getCustomInfo here; the
        // page has none, the title view shows the puzzle's place in its collection instead.
        ComponentHost toolbar = this.getToolbar();
        LabeledItem hintButton = ComponentFactory.createLabeledItem(toolbar);
        hintButton.setImage(ActionIcons.INSTANCE.getHintIcon());
        hintButton.setText(TextUtils2.unchanged("Puzzle hint"));
        // The hint button is enabled only while isEngineTurn is false, on the user's turn.
        BindingKt.bindOneWay(hintButton.getEnabledProperty(), BooleanOperations.invert(this.getGame().isEngineTurn()));
        hintButton.setOnClick(new Function1<Widget2, Unit>() {
            @Override
            public final Unit invoke(Widget2 widget) {
                PuzzleSubpage.onHintTapped(PuzzleSubpage.this);
                return Unit.INSTANCE;
            }
        });
        // The toolbar's returned item is kept, not hintButton, and later enable calls go to it.
        this.actionButton = toolbar.add(hintButton);
        // Registration comes last, once the toolbar is ready. It is matched by the unregister call
        // in detachFromParent.
        AppAccessorsKt.getNavigationState(this).getEventBus().register2(this);
    }

    @Override
    protected void onUserMove(Move move) {
        super.onUserMove(move);
        // Each change this method makes to the game is followed by clearUndoFlag, in line with
        // canUndo returning false.
        this.getGame().clearUndoFlag();
        Position pos = this.getCurrentPosition();
        Iterator<Position> iterator = this.puzzle.getMoves().iterator();

        // After the loop, index is the position of the first puzzle entry with the board's ply, or
        // -1 if none; -1 fails the check below.
        int index = 0;
        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            }

            if ((iterator.next().getPly() == pos.getPly() ? 1 : 0) != 0) {
                break;
            }

            index++;
        }

        if (!(index != -1)) {
            throw new IllegalStateException("Check failed.");
        } else {
            // A matching ply is not enough: the whole position must equal the stored one for the
            // move to count.
            if (((Position) this.puzzle.getMoves().get(index)).equalsPosition(pos)) {
                this.resetState();
                int nextIndex = index + 1;
                // isFinished holds when the reply after this move is the last stored position.
                // With five positions (indices 0 to 4), a match at index 3 gives 3 + 2 = 5 >= 5,
                // so "Puzzle solved" and reply 4; a match at index 1 gives "Good move" and reply
                // 2.
                boolean isFinished = index + 2 >= this.puzzle.getMoves().size();
                String text = isFinished ? "Puzzle solved" : "Good move";
                this.showOverlay(OverlaySource.PUZZLE, new StatusOverlay(-12396216, ActionIcons.INSTANCE.getSuccessIcon(), TextUtils2.unchanged(text), -16777216, null, null, 48, null), this.messageDurationMs);
                // The scripted reply is added right after the user's correct move, which returns
                // the turn to the user.
                if (nextIndex < this.puzzle.getMoves().size()) {
                    Position nextPosition = (Position) this.puzzle.getMoves().get(nextIndex);
                    this.getGame().addPosition(nextPosition);
                    this.getGame().clearUndoFlag();
                }

                if (isFinished) {
                    this.getGame().setResult(this.puzzle.getGame());
                    this.getGame().clearUndoFlag();
                    // Start and end times are written only if the puzzle has no elapsed time yet,
                    // so a repeat solve keeps the first timing. A missing clock time is stored as
                    // 0.
                    if (!this.puzzle.hasElapsedTime()) {
                        DateTime startTime = this.getGame().getStartTime();
                        this.puzzle.setStartTime(startTime != null ? startTime.getEpochMillis() : 0L);
                        DateTime finishTime = this.getGame().getFinishTime();
                        this.puzzle.setEndTime(finishTime != null ? finishTime.getEpochMillis() : 0L);
                        AppAccessorsKt.getNavigationState(this).updatePuzzleAsync(this.puzzle);
                    }
                }
            } else {
                // Take back the wrong move by returning to the previous position.
                TreeNode<Annotation2> previousNode = GameTreeKt.findPreviousMove(this.getGame().getVariationRoot().requireNodeAt(this.getCurrentPath()));
                // The previous position is on the line, so the game cuts the line after it,
                // returning the board to where the player was before the wrong move.
                this.getGame().addPosition((Position) previousNode.getValue());
                // The undo flag is cleared for the step back too, before the error overlay is
                // shown.
                this.getGame().clearUndoFlag();
                this.setStatusOverlayError(OverlaySource.PUZZLE, TextUtils2.unchanged("Wrong move"), this.messageDurationMs);
            }

        }
    }

    @Override
    protected boolean canUndo() {
        // Always false, so the player cannot take back moves on this page.
        return false;
    }

    /**
     * Picks a string from the result recorded for the puzzle and the side to move at its first
     * position, and fills in difficulty + 1 and the solution tree's count. For example, difficulty
     * 0 in a tree of 20 fills in 1 and 20. With no result, or an outcome not listed, only the side
     * to move decides the string.
     */
    private final String getCustomInfo() {
        boolean whiteToMove = ((Position) this.puzzle.getMoves().get(0)).isWhiteToMove();
        int attempt = this.puzzle.getDifficulty() + 1;
        int total = this.puzzle.getSolutionTree().getCount();
        GameResult result = this.puzzle.getGame();
        GameOutcome outcome = result != null ? result.getCode() : null;
        if (outcome == GameOutcome.WHITE_WINS && whiteToMove) {
            return AppAccessorsKt.formatString(2131624264, attempt, total);
        } else if (outcome == GameOutcome.BLACK_WINS && !whiteToMove) {
            return AppAccessorsKt.formatString(2131624249, attempt, total);
        } else if (outcome == GameOutcome.BLACK_WINS && whiteToMove) {
            return AppAccessorsKt.formatString(2131624263, attempt, total);
        } else if (outcome == GameOutcome.WHITE_WINS && !whiteToMove) {
            return AppAccessorsKt.formatString(2131624248, attempt, total);
        } else if (outcome == GameOutcome.DRAW && whiteToMove) {
            return AppAccessorsKt.formatString(2131624262, attempt, total);
        } else if (outcome == GameOutcome.DRAW && !whiteToMove) {
            return AppAccessorsKt.formatString(2131624247, attempt, total);
        } else {
            return whiteToMove ? AppAccessorsKt.formatString(2131624261, attempt, total) : AppAccessorsKt.formatString(2131624246, attempt, total);
        }
    }

    /**
     * Static accessors that the companion and inner classes call to reach the page's private
     * state.
     */
    public static final void onHintTapped(PuzzleSubpage page) {
        page.advanceState();
    }

    public static final boolean isSolved(PuzzleSubpage page) {
        return page.solved;
    }

    public static final PuzzleData getPuzzle(PuzzleSubpage page) {
        return page.puzzle;
    }

    public static final class PuzzleCompanion {
        private PuzzleCompanion() {
        }

        /**
         * Walks the activity's pages in order and returns the first PuzzleSubpage whose puzzle id
         * equals puzzleId. Non-puzzle pages leave page null, so they never match; it returns null
         * when the pages run out.
         */
        public final PuzzleSubpage findPuzzleSubpage(App app, long puzzleId) {
            Iterator<ChessPage> iterator = ActivityLookup.findActivity(app).getPages().iterator();
            PuzzleSubpage page;
            boolean matches;
            do {
                boolean hasNext = iterator.hasNext();
                page = null;
                if (!hasNext) {
                    return page;
                }
                ChessPage candidate = iterator.next();
                if (candidate instanceof PuzzleSubpage) {
                    page = (PuzzleSubpage) candidate;
                }
                matches = false;
                if (page != null) {
                    PuzzleData data = PuzzleSubpage.getPuzzle(page);
                    if (data != null && data.getId() == puzzleId) {
                        matches = true;
                    }
                }
            } while (!matches);

            return page;
        }

        public final void showPuzzle(App app, PuzzleData puzzle, boolean unpause) {
            // An open page for the same puzzle is brought forward instead of opening a second one.
            // In that case unpause is not used.
            PuzzleSubpage existing = this.findPuzzleSubpage(app, puzzle.getId());
            if (existing != null) {
                ActivityLookup.findActivity(app).openPage(existing, PageManager.PageNavigationSource.USER);
                return;
            }
            // A new page gets its context from the app and is shown with the given unpause flag.
            new PuzzleSubpage(WidgetContextKt.getContext(app), puzzle).show(unpause);
        }

        public final void showNextUnsolved(App app, PlayerCache collection) {
            // The next unsolved puzzle of the collection comes from the navigation state. Null
            // means none is left, and a message dialog is shown instead.
            PuzzleData puzzle = AppAccessorsKt.getNavigationState(app).getNextUnsolvedPuzzle(collection);
            if (puzzle != null) {
                com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getCoreState(app).showPuzzle(puzzle, false);
            } else {
                DialogsKt.showMessage(app, TextUtils2.unchanged("All Puzzles Solved"), TextUtils2.unchanged("All the puzzles of this collection have been solved."), null);
            }

        }

        /**
         * The Companion field is built through this constructor with a null marker, which forwards
         * to the private one.
         */
        public PuzzleCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Hint progress: NONE shows nothing, SOURCE shows the start square, and SOURCE_DEST shows both
     * squares.
     */
    private enum PuzzleState {
        NONE,
        SOURCE,
        SOURCE_DEST;
    }

    /**
     * Game-end subpage shown after the last move. It reports the solve time or the end of the
     * collection, and offers the next puzzle.
     */
    private final class SolvedSubpage extends SubpageBase {
        @Override
        public String getTitle() {
            return AppAccessorsKt.getStringById(2131624259);
        }

        @Override
        public int getIcon() {
            return 2131165467;
        }

        @Override
        public String getPageId() {
            return "solved";
        }

        @Override
        public String getCompactTitle() {
            return this.getTitle();
        }

        @Override
        public String getGenericName() {
            return TextUtils2.unchanged("Puzzle solved");
        }

        @Override
        public String getSubpageButtonContentDescription() {
            return TextUtils2.unchanged("Puzzle solved subpage");
        }

        public SolvedSubpage(Context context) {
            super(context);
            ViewHelper.applyPadding(this);
            AacLinearLayout main = AppUtils.setVertical(new AacLinearLayout(context, null));
            // The next puzzle is the one at index difficulty + 1 in the same solution tree. Null
            // means this was the last, and only the closing message appears.
            final PuzzleData nextPuzzle = AppAccessorsKt.getNavigationState(this).getPuzzleByIndex(PuzzleSubpage.getPuzzle(PuzzleSubpage.this).getSolutionTree(), PuzzleSubpage.getPuzzle(PuzzleSubpage.this).getDifficulty() + 1);
            TextView message = new TextView(context);
            // The time shown is finish minus start in milliseconds, cast to int, or 0 when the
            // debug option freezes game clocks. For example, a start of 1000 and a finish of 96000
            // give 95000.
            message.setText(nextPuzzle == null ? AppAccessorsKt.getStringById(2131623976) : AppAccessorsKt.formatString(2131624260, ViewUtils.formatClock(context, (int) (com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getApp(this).getDebugInfo().isFreezeGameClocks() ? 0L : PuzzleSubpage.this.getGame().getFinishTime().getEpochMillis() - PuzzleSubpage.this.getGame().getStartTime().getEpochMillis()))));
            main.addView(message);
            if (null != nextPuzzle) {
                // The next-puzzle button appears only when one exists. Tapping it opens that
                // puzzle, unpausing it if this one was marked solved, and then closes this page.
                main.addView((IconTextView) ViewHelper.withClickListener(new IconTextView(context, 2131165387, 2131624175, null, 8, null), new Function1<IconTextView, Unit>() {
                    @Override
                    public final Unit invoke(IconTextView view) {
                        com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getCoreState(SolvedSubpage.this).showPuzzle(nextPuzzle, PuzzleSubpage.isSolved(PuzzleSubpage.this));
                        PuzzleSubpage.this.close();
                        return Unit.INSTANCE;
                    }
                }), LayoutParamsKt.addGravityEnd(LayoutParamsKt.newLinearParams()));
            }

            this.setView(main);
        }
    }
}
