/*
 * Drives the fullscreen clock controls view for the host game page while this subpage is shown.
 * onEnter sets the controller flags, copies the flip state and last move into the view, binds view
 * states to host and clock properties, installs callbacks for play or pause, resign, draw,
 * rematch, tap and dismiss, subscribes to game tree, position and result signals, then registers
 * the view with the game clock and activates it. close removes the display, clears the flags to
 * null, deactivates and closes the view, and calls the base close last. The view is built once, in
 * the constructor, from a snapshot model of the game.
 */
package com.dorsatec.acidapechess.gamepage.board;

import com.dorsatec.acidapechess.Game;
import com.dorsatec.acidapechess.GamePage;
import com.dorsatec.acidapechess.appcommon.AppAccessorsKt;
import com.dorsatec.acidapechess.core.GameResultFlagInfo;
import com.dorsatec.acidapechess.fullscreen.FullscreenClockControls;
import com.dorsatec.acidapechess.subpage.base.AbstractSubpage;

import app.chess.board.GameResult;
import app.chess.board.Position;
import app.chess.board.PositionAndMove;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class GameBoardPresenter extends AbstractSubpage {
    /**
     * Built once in the constructor and closed in close.
     */
    private final FullscreenClockControls boardView;

    /**
     * Returns the game from the base subpage; the rematch, resign and result calls below go
     * through it.
     */
    public final Game getPresenter() {
        return this.getGame();
    }

    public final FullscreenClockControls getBoardView() {
        return this.boardView;
    }

    /**
     * Delegates to the base subpage's attach; runs on dismiss and after a rematch.
     */
    private final void refreshGame() {
        this.attach();
    }

    /**
     * The shown position with the move that led to it (null at the start of the line).
     */
    private static PositionAndMove lastMoveOf(GamePage host) {
        Position current = host.getCurrentPosition();
        Position previous = host.getPreviousPosition();
        // Example: at the start of a line previous is null, so the move is null and only the
        // current position is passed.
        return new PositionAndMove(previous != null ? previous.getMoveTo(current) : null, current);
    }

    /**
     * Game tree changes and current position changes both end here, so either one refreshes the
     * last move shown.
     */
    private final void onBoardChanged() {
        this.updateLastMove();
    }

    private final void updateLastMove() {
        this.getBoardView().setGame(lastMoveOf(getHost()));
    }

    @Override
    public void onEnter() {
        // Installed as the view's dismiss callback.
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

        // Ignores the emitted value and refreshes the last move.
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
             * The game's rematch starts first, then the subpage is refreshed.
             */
            public final void execute() {
                // The refresh runs only after rematch returns, so it sees whatever state the
                // rematch left.
                GameBoardPresenter.this.getPresenter().rematch();
                GameBoardPresenter.this.refreshGame();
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

            /**
             * A draw request goes through the host page, not the game.
             */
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

            /**
             * Resigns through the game for the side whose turn it is, as the call name states.
             */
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

            /**
             * Play and pause are toggled on the host page.
             */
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
                // Both conditions must hold: with the clock active but the external clock off, a
                // tap still flips the board.
                if (GameBoardPresenter.this.getHost().isClockActive() && GameBoardPresenter.this.getHost().getUseExternalClock()) {
                    GameBoardPresenter.this.getHost().onExternalClockTap(GameBoardPresenter.this.getBoardView());
                } else {
                    GameBoardPresenter.this.getHost().setFlipped(!GameBoardPresenter.this.getHost().getFlipped());
                }

            }

            @Override
            public Object invoke(Object value) {
                // The incoming value is ignored and Unit is passed instead.
                handle(Unit.INSTANCE);
                return Unit.INSTANCE;
            }

            TapHandler() {
                super(1);
            }
        }


        // The fullscreen clock is logged as enabled and both controller flags are set to TRUE
        // while this page is shown; close sets the flags back to null.
        AppAccessorsKt.getGameMenu(this).logFullscreenClockEnabled();
        AppAccessorsKt.getController(this).setEnabledFlag(Boolean.TRUE);
        AppAccessorsKt.getController(this).setSecondaryFlag(Boolean.TRUE);
        // The flip state is copied once here; nothing below keeps it in sync, while TapHandler
        // changes it on the host.
        this.getBoardView().setFlipped(this.getHost().getFlipped());
        // updateLastMove below repeats this setGame after the observers are attached.
        this.getBoardView().setGame(lastMoveOf(getHost()));
        // Each call pairs the view state given first with the host property given second, for as
        // long as the view stays open; close ends them by closing the view.
        this.getBoardView().bindUntilClosed(this.getBoardView().getPauseSupportedState(), getHost().getPlayPauseMustBeVisibleProperty());
        this.getBoardView().bindUntilClosed(this.getBoardView().getPausedState(), getHost().getPlayPauseMustBePlayProperty());
        this.getBoardView().bindUntilClosed(this.getBoardView().getResignSupportedState(), getHost().getCanResignProperty());
        this.getBoardView().bindUntilClosed(this.getBoardView().getDrawSupportedState(), getHost().getCanDrawProperty());
        this.getBoardView().bindUntilClosed(this.getBoardView().getClaimDrawArmedState(), getHost().getClaimDrawArmedProperty());
        this.getBoardView().bindUntilClosed(this.getBoardView().getRematchSupportedState(), getHost().getCanRematchProperty());
        // The only two-way binding: the view's sound toggle and the clock's sound flow follow each
        // other.
        this.getBoardView().bindTwoWayUntilClosed(this.getBoardView().getSoundEnabledState(), this.getGameClock().getSoundEnabledFlow());
        this.getBoardView().bindUntilClosed(this.getBoardView().getTopStatusIconSource(), getHost().getFullscreenTopStatusIconProperty());
        this.getBoardView().bindUntilClosed(this.getBoardView().getBottomStatusIconSource(), getHost().getFullscreenBottomStatusIconProperty());
        this.getBoardView().bindUntilClosed(this.getBoardView().getLastMoveBlinkState(), getHost().getFullscreenLastMoveBlinkProperty());
        this.getBoardView().bindUntilClosed(this.getBoardView().getSideStatusIconsSource(), getHost().getFullscreenSideStatusIconsProperty());
        this.getBoardView().setPlayPauseCallback(new PlayPauseCallback());
        this.getBoardView().setResignCallback(new ResignCallback());
        this.getBoardView().setDrawCallback(new DrawCallback());
        this.getBoardView().setRematchCallback(new RematchCallback());
        this.getBoardView().setOnTapListener(new TapHandler());
        this.getBoardView().setOnDismiss(new RefreshGameAction());
        // observeSignal and observeFlow are base subpage helpers; both handlers call
        // onBoardChanged.
        this.observeSignal(this.getHost().getOnGameTreeChanged(), new GameTreeChangedHandler());
        this.observeFlow(this.getHost().getCurrentPositionProperty(), new CurrentPositionHandler());
        this.updateLastMove();
        final class ResultHandler extends Lambda implements Function1 {
            public final void handle(GameResultFlagInfo it) {
                // Each side's flag is set twice from the same value, as the flagged state and as
                // the display flag.
                GameBoardPresenter.this.getBoardView().setWhiteIsFlagged(it.getWhiteIsFlagged());
                GameBoardPresenter.this.getBoardView().setWhiteDisplayFlag(it.getWhiteIsFlagged());
                GameBoardPresenter.this.getBoardView().setBlackIsFlagged(it.getBlackIsFlagged());
                GameBoardPresenter.this.getBoardView().setBlackDisplayFlag(it.getBlackIsFlagged());
                FullscreenClockControls boardView = GameBoardPresenter.this.getBoardView();
                GameResult result = GameBoardPresenter.this.getPresenter().getResult();
                // A game with no result sends a null code, which the view receives as is.
                boardView.setGameResult((result != null) ? result.getCode() : null);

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
        // Registered with the clock only after every binding and callback is set; close removes it
        // first.
        getGameClock().addDisplay(this.getBoardView());
        // Activated last, once the view is fully wired.
        this.getBoardView().activate();
    }

    @Override
    public void close() {
        // Undoes onEnter's clock registration and controller flags before the view is deactivated
        // and closed, and before the base close.
        this.getGameClock().removeDisplay(this.getBoardView());
        AppAccessorsKt.getController(this).setEnabledFlag(null);
        AppAccessorsKt.getController(this).setSecondaryFlag(null);
        this.getBoardView().deactivate();
        this.getBoardView().close();
        super.close();
    }

    @Override
    public boolean isExternalClockConnected() {
        // This subpage always reports the external clock as connected.
        return true;
    }

    public GameBoardPresenter(GamePage parent) {
        super(parent);
        // super runs first because getApp and getGame come from the base subpage; the view uses a
        // snapshot model of the game taken at this point.
        this.boardView = new FullscreenClockControls(getApp(), getGame().toSnapshotModel());
    }
}
