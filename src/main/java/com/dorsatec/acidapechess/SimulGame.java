/*
 * Game page for one board of a simul. It names the primary board after the entry's index, inserts
 * a SimulInfoPage as a subpage and brings it forward while the simul runs. Entering the page may
 * schedule a delayed engine step through the debouncer. Leaving or ending the game cancels that
 * step and holds pending moves while other unfinished games remain. Dismissing goes through abort,
 * resign or close dialogs that act on this game or on the whole simul, and game-over and start
 * notices go out on the event bus.
 */
package com.dorsatec.acidapechess;

import android.content.Context;

import app.chess.board.Move;
import app.ui.widget.MessageDialog;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.host.Debouncer;
import com.pelnoria.apeapp.core.host.DebouncerKt;
import com.dorsatec.acidapechess.core.GameResultFlagInfo;
import com.dorsatec.acidapechess.icons.ActionIcons;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

public class SimulGame extends GamePage {
    /**
     * Provides boardTag, which appends the entry index to a prefix: index 2 gives "mainBoard2".
     */
    public static final BoardIds Companion = new BoardIds(null);
    private final Simul.SimulEntry simulData;
    /**
     * Holds the delayed step scheduled in enter; onGameOver always cancels it, and leave cancels
     * it only while other unfinished games remain.
     */
    private final Debouncer delayer;
    private final SimulInfoPage infoPage;
    // Simul turns it off before closing or aborting a board so that board stays silent.
    private boolean enableGameEndSound = true;

    public SimulGame(Context context, Simul.SimulEntry simulData, int[] gameStartPhrase) {
        super(context, simulData.getGame(), gameStartPhrase, false, 8, null);
        this.simulData = simulData;
        this.delayer = DebouncerKt.createDebouncer(this);
        getBoards().getPrimaryBoard().setName(Companion.boardTag(simulData.getIndex()));
        SimulInfoPage simulInfoPage = new SimulInfoPage(context, simulData);
        this.infoPage = simulInfoPage;
        // Inserted at position 1 of the subpage pane; the same page is returned as both the
        // game-end and the game-start subpage.
        getSubpagePane().insertPage(1, simulInfoPage);
        if (!simulData.getSimul().isEnded()) {
            getSubpagePane().showPage(simulInfoPage, PageManager.PageNavigationSource.OTHER);
        }
    }

    private final void showAbortDialog() {
        MessageDialog dialog = new MessageDialog(getApp(), TextUtils2.unchanged("Abort Current Game?"), null, 4, null);
        dialog.setText(TextUtils2.unchanged("This game is part of a simul."));
        ActionIcons icons = ActionIcons.INSTANCE;
        // Aborts this board's game and then closes the page; the second action aborts the whole
        // simul instead.
        dialog.showWithAction(icons.currentGameIcon(), TextUtils2.unchanged("ABORT CURRENT GAME"), () -> {
            getGame().abort();
            SimulGame.this.close();
            return Unit.INSTANCE;
        });
        dialog.showWithAction(icons.entireSimulIcon(), TextUtils2.unchanged("ABORT ENTIRE SIMUL"), () -> {
            simulData.getSimul().abort();
            return Unit.INSTANCE;
        });
        dialog.show();
    }

    private final void showCloseDialog() {
        MessageDialog dialog = new MessageDialog(getApp(), TextUtils2.unchanged("Close Current Game?"), null, 4, null);
        dialog.setText(TextUtils2.unchanged("This game is part of a simul."));
        ActionIcons icons = ActionIcons.INSTANCE;
        dialog.showWithAction(icons.currentGameIcon(), TextUtils2.unchanged("CLOSE CURRENT GAME"), () -> {
            SimulGame.this.close();
            return Unit.INSTANCE;
        });
        dialog.showWithAction(icons.entireSimulIcon(), TextUtils2.unchanged("CLOSE ENTIRE SIMUL"), () -> {
            simulData.getSimul().closeAll();
            return Unit.INSTANCE;
        });
        dialog.show();
    }

    public final void setEnableGameEndSound(boolean enableGameEndSound) {
        this.enableGameEndSound = enableGameEndSound;
    }

    private final void showResignDialog() {
        MessageDialog dialog = new MessageDialog(getApp(), TextUtils2.unchanged("Resign Current Game?"), null, 4, null);
        dialog.setText(TextUtils2.unchanged("This game is part of a simul."));
        ActionIcons icons = ActionIcons.INSTANCE;
        dialog.showWithAction(icons.resignCurrentIcon(), TextUtils2.unchanged("RESIGN CURRENT GAME"), () -> {
            SimulGame.this.close();
            return Unit.INSTANCE;
        });
        dialog.showWithAction(icons.resignEntireIcon(), TextUtils2.unchanged("RESIGN ENTIRE SIMUL"), () -> {
            simulData.getSimul().closeAll();
            return Unit.INSTANCE;
        });
        dialog.show();
    }

    @Override
    public void enter() {
        if (!simulData.getSimul().isEnded()) {
            // An active BlindfoldInfoPage stays in front; any other active subpage is replaced by
            // the simul info.
            if (!(getSubpagePane().getActivePage() instanceof BlindfoldInfoPage)) {
                getSubpagePane().showPage(this.infoPage, PageManager.PageNavigationSource.OTHER);
            }
            // Only the entry that pickBestCandidate returns, compared by identity, schedules the
            // delayed step.
            if (CandidatePickerKt.pickBestCandidate(simulData.getSimul()) == simulData) {
                // After 1000 ms the pending move is flushed. A queued engine move is cancelled
                // only when the game is still running and the current move node already has a
                // continuation.
                this.delayer.debounce(1000L, () -> {
                    ((EngineGame) getGame()).flushPendingMove();
                    if (!getGame().isFinished() && getGame().getCurrentMoveNode().hasChildren()) {
                        ((EngineGame) getGame()).cancelEngineMove();
                    }
                    return Unit.INSTANCE;
                });
            }
        }
        super.enter();
    }

    @Override
    public String getCompactTitle() {
        // Appends the 1-based board number and the game count: index 0 of 5 gives " (1/5)".
        return super.getCompactTitle() + " (" + (simulData.getIndex() + 1) + "/" + simulData.getSimul().getGameCount() + ")";
    }

    @Override
    protected String getAnalyticsScreenClass() {
        return "SimulGame";
    }

    @Override
    protected SubpageBase getGameEndSubpage() {
        return this.infoPage;
    }

    @Override
    protected SubpageBase getGameStartBottomSubpage() {
        return this.infoPage;
    }

    /**
     * Simul boards never offer a rematch and are not saved when they end.
     */
    @Override
    public boolean getCanRematch() {
        return false;
    }

    @Override
    protected boolean getSaveGameOnEnd() {
        return false;
    }

    @Override
    public boolean getRematchSupported() {
        return false;
    }

    @Override
    protected String getTitleBlackName() {
        return super.getTitleBlackName() + " (" + (simulData.getIndex() + 1) + "/" + simulData.getSimul().getGameCount() + ")";
    }

    @Override
    public void leave() {
        // Pending moves are held only while the simul runs and another unfinished game exists;
        // with a single unfinished game left, the delayed step stays scheduled.
        if (!simulData.getSimul().isEnded() && simulData.getSimul().countUnfinishedGames() > 1) {
            this.delayer.cancel();
            ((EngineGame) getGame()).holdPendingMoves();
        }
        super.leave();
    }

    @Override
    protected void onGameOver(Move result) {
        this.delayer.cancel();
        // After the delayed step is cancelled, moves are held only if the simul still reports more
        // than one unfinished game, with no check on whether it has ended.
        if (simulData.getSimul().countUnfinishedGames() > 1) {
            ((EngineGame) getGame()).holdPendingMoves();
        }
        getEventBus().post(new GameOverEvent(result));
    }

    @Override
    public void dismiss() {
        // Checks run in order. A finished game with an undo snapshot dismisses normally. Otherwise
        // an all-abortable simul offers abort, a running simul offers resign, an ended simul with
        // more than one active board offers close, and anything else dismisses normally.
        if (getGame().getHasUndoSnapshot() && getGame().isFinished()) {
            super.dismiss();
        } else if (simulData.getSimul().allAbortable()) {
            showAbortDialog();
        } else if (!simulData.getSimul().isEnded()) {
            showResignDialog();
        } else if (simulData.getSimul().countActiveBoards() > 1) {
            showCloseDialog();
        } else {
            super.dismiss();
        }
    }

    @Override
    protected void onGameReady(GameResultFlagInfo flagInfo) {
        super.onGameReady(flagInfo);
        // Posted after the base class has handled the ready game.
        getEventBus().post(new SimulStartedEvent());
    }

    public static final class BoardIds {
        private BoardIds() {
        }

        public final String boardTag(int num) {
            return "mainBoard" + num;
        }

        public BoardIds(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final class GameOverEvent {
        private Move result;

        public GameOverEvent(Move result) {
            this.result = result;
        }
    }

    public static final class SimulStartedEvent {
    }
}
