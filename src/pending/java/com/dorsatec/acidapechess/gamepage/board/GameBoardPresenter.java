package com.dorsatec.acidapechess.gamepage.board;

import com.dorsatec.acidapechess.Game;
import com.dorsatec.acidapechess.GamePage;
import com.dorsatec.acidapechess.appcommon.AppAccessorsKt;
import com.dorsatec.acidapechess.core.GameResultFlagInfo;
import com.dorsatec.acidapechess.fullscreen.FullscreenClockControls;
import com.dorsatec.acidapechess.subpage.base.AbstractSubpage;

import app.chess.board.GameResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Fullscreen board subpage. onEnter wires the board view to the host's state, callbacks and the
 * game clock, and close undoes that wiring.
 */
public final class GameBoardPresenter extends AbstractSubpage {
    private final FullscreenClockControls boardView;

    public final Game getPresenter() {
        return this.getHost().getGame();
    }

    public final FullscreenClockControls getBoardView() {
        return this.boardView;
    }

    /**
     * Re-attaching the subpage is how the board is refreshed, both from the view's refresh
     * callback and after a rematch.
     */
    private final void refreshGame() {
        this.onEnter();
    }

    private final void onBoardChanged() {
        this.updateLastMove();
    }

    /**
     * The view always shows the host's last full move. This runs on enter, on game tree changes
     * and on current position changes.
     */
    private final void updateLastMove() {
        this.getBoardView().setGame(getHost().getLastFullMove());
    }

    @Override
    public void onEnter() {
        final class RefreshGameAction extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                execute();
                return Unit.INSTANCE;
            }

            public final void execute() {
                GameBoardPresenter.this.refreshGame();
            }

            RefreshGameAction() {
                super(0);
            }
        }

        final class CurrentPositionHandler extends Lambda implements Function1 {
            public final void handle(Unit it) {
                GameBoardPresenter.this.onBoardChanged();
            }

            @Override
            public Object invoke(Object value) {
                handle((Unit) value);
                return Unit.INSTANCE;
            }

            CurrentPositionHandler() {
                super(1);
            }
        }

        final class GameTreeChangedHandler extends Lambda implements Function1 {
            public final void handle(Unit it) {
                GameBoardPresenter.this.onBoardChanged();
            }

            @Override
            public Object invoke(Object value) {
                handle((Unit) value);
                return Unit.INSTANCE;
            }

            GameTreeChangedHandler() {
                super(1);
            }
        }

        final class RematchCallback extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                execute();
                return Unit.INSTANCE;
            }

            /**
             * The subpage is refreshed before onFinish is called on the game.
             */
            public final void execute() {
                GameBoardPresenter.this.refreshGame();
                GameBoardPresenter.this.getPresenter().onFinish();
            }

            RematchCallback() {
                super(0);
            }
        }

        final class DrawCallback extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                execute();
                return Unit.INSTANCE;
            }

            public final void execute() {
                GameBoardPresenter.this.getHost().requestDraw();
            }

            DrawCallback() {
                super(0);
            }
        }


        final class ResignCallback extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                execute();
                return Unit.INSTANCE;
            }

            public final void execute() {
                GameBoardPresenter.this.getPresenter().resignCurrentSide();
            }

            ResignCallback() {
                super(0);
            }
        }


        final class PlayPauseCallback extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                execute();
                return Unit.INSTANCE;
            }

            public final void execute() {
                GameBoardPresenter.this.getHost().togglePlayPause();
            }

            PlayPauseCallback() {
                super(0);
            }
        }

        // A tap hands over to the external clock while it runs, otherwise it flips the board.
        final class TapHandler extends Lambda implements Function1 {
            public final void handle(Unit it) {
                // Both conditions are required: a running clock alone still flips the board when
                // the external clock is not in use.
                if (GameBoardPresenter.this.getHost().isClockActive() && GameBoardPresenter.this.getHost().getUseExternalClock()) {
                    GameBoardPresenter.this.getHost().onExternalClockTap(GameBoardPresenter.this.getBoardView());
                } else {
                    GameBoardPresenter.this.getHost().setFlipped(!GameBoardPresenter.this.getHost().getFlipped());
                }

            }

            @Override
            public Object invoke(Object value) {
                handle((Unit) value);
                return Unit.INSTANCE;
            }

            TapHandler() {
                super(1);
            }
        }


        // The menu is reset and both controller flags are set to TRUE while this page is shown;
        // close sets the flags back to null.
        AppAccessorsKt.getGameMenu(this).reset();
        AppAccessorsKt.getController(this).setEnabledFlag(Boolean.TRUE);
        AppAccessorsKt.getController(this).setSecondaryFlag(Boolean.TRUE);
        // Flip state and game are set directly before any binding, so the view starts from the
        // host's current values.
        this.getBoardView().setFlipped(this.getHost().getFlipped());
        this.getBoardView().setGame(getHost().getLastFullMove());
        this.getBoardView().bindProperty(this.getBoardView().getPauseSupportedState(), getHost().getPlayPauseMustBeVisibleProperty());
        this.getBoardView().bindProperty(this.getBoardView().getPausedState(), getHost().getPlayPauseMustBePlayProperty());
        this.getBoardView().bindProperty(this.getBoardView().getResignSupportedState(), getHost().getCanResignProperty());
        this.getBoardView().bindProperty(this.getBoardView().getDrawSupportedState(), getHost().getCanDrawProperty());
        this.getBoardView().bindProperty(this.getBoardView().getClaimDrawArmedState(), getHost().getClaimDrawArmedProperty());
        this.getBoardView().bindProperty(this.getBoardView().getRematchSupportedState(), getHost().getCanRematchProperty());
        this.getBoardView().bindObservable(this.getBoardView().getSoundEnabledState(), this.getHost().getGameClock().getSoundEnabled());
        this.getBoardView().bindProperty(this.getBoardView().getTopStatusIconState(), getHost().getFullscreenTopStatusIconProperty());
        this.getBoardView().bindProperty(this.getBoardView().getBottomStatusIconState(), getHost().getFullscreenBottomStatusIconProperty());
        this.getBoardView().bindProperty(this.getBoardView().getLastMoveBlinkState(), getHost().getFullscreenLastMoveBlinkProperty());
        this.getBoardView().bindProperty(this.getBoardView().getSideStatusIconsState(), getHost().getFullscreenSideStatusIconsProperty());
        this.getBoardView().setPlayPauseCallback(new PlayPauseCallback());
        this.getBoardView().setResignCallback(new ResignCallback());
        this.getBoardView().setDrawCallback(new DrawCallback());
        this.getBoardView().setRematchCallback(new RematchCallback());
        this.getBoardView().getOnTapped().subscribe(new TapHandler());
        this.getBoardView().setRefreshCallback(new RefreshGameAction());
        // Both sources end in updateLastMove, so either kind of change refreshes the shown move.
        this.observeSignal(this.getHost().getOnGameTreeChanged(), new GameTreeChangedHandler());
        this.observeFlow(this.getHost().getCurrentPositionProperty(), new CurrentPositionHandler());
        this.updateLastMove();
        final class ResultHandler extends Lambda implements Function1 {
            /**
             * Each side's flag is shown exactly when that side is flagged.
             */
            public final void handle(GameResultFlagInfo it) {
                GameBoardPresenter.this.getBoardView().setWhiteFlagged(it.getWhiteIsFlagged());
                GameBoardPresenter.this.getBoardView().setWhiteFlagShown(it.getWhiteIsFlagged());
                GameBoardPresenter.this.getBoardView().setBlackFlagged(it.getBlackIsFlagged());
                GameBoardPresenter.this.getBoardView().setBlackFlagShown(it.getBlackIsFlagged());
                FullscreenClockControls boardView = GameBoardPresenter.this.getBoardView();
                GameResult result = GameBoardPresenter.this.getPresenter().getCurrentResult();
                // With no current result a null code is passed, clearing any previous one.
                boardView.setResultCode((result != null) ? result.getCode() : null);

            }

            @Override
            public Object invoke(Object value) {
                handle((GameResultFlagInfo) value);
                return Unit.INSTANCE;
            }

            ResultHandler() {
                super(1);
            }
        }
        this.observeSignal(this.getHost().getOnResult(), new ResultHandler());
        // The clock is registered only after all bindings and callbacks are set, and close
        // unregisters it first, so the clock never drives a partly wired view.
        getHost().getGameClock().register(this.getBoardView());
        this.getBoardView().activate();
    }

    @Override
    public void close() {
        // Reverse order of onEnter: leave the clock, clear the controller flags, deactivate and
        // close the view, then close the base subpage.
        this.getHost().getGameClock().unregister(this.getBoardView());
        AppAccessorsKt.getController(this).setEnabledFlag(null);
        AppAccessorsKt.getController(this).setSecondaryFlag(null);
        this.getBoardView().deactivate();
        this.getBoardView().close();
        super.close();
    }

    /**
     * This subpage always reports the external clock as connected.
     */
    @Override
    public boolean isExternalClockConnected() {
        return true;
    }

    /**
     * The board view is built from a snapshot model of the game taken at construction.
     */
    public GameBoardPresenter(GamePage parent) {
        super(parent);
        this.boardView = new FullscreenClockControls(getApp(), parent.getGame().toSnapshotModel());
    }
}
