/*
 * Runs an over-the-board game in which one device plays both sides (humanColor is BOTH), each side
 * with its own time control. Move times come from the game clock while it runs. Otherwise they are
 * measured with System.nanoTime from lastMoveNanos, which startGame, startPlaying, takeBack and
 * each non-final move reset, and which setPaused shifts. The resumed flag, set by startPlaying,
 * lets the opening moves be timed, pausing allowed and the clock shown before two moves are made.
 * A clock flag ends the game when auto flag is on, and each instance gets a random game id.
 */
package com.dorsatec.acidapechess;

import app.chess.board.CastlingSquares;
import app.chess.board.GameOutcome;
import app.chess.board.GameResult;
import app.chess.board.GameTreeKt;
import app.chess.board.Move;
import app.chess.board.ArrayPosition;
import app.chess.board.Position;
import app.chess.board.Termination;
import app.chess.board.TimeControl2;
import app.ui.widget.App;
import com.pelnoria.apeapp.android.ui.AppContextKt;
import com.pelnoria.apeapp.core.Assertions;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.logging.Log2;
import com.dorsatec.acidapechess.appcommon.AppAccessorsKt;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TwoPlayerGame extends Game {
    /**
     * White's time control, returned by getWhiteTimeControl. player2 is Black's.
     */
    private final TimeControl2 player1;
    private final TimeControl2 player2;
    /**
     * Zero means not paused. Otherwise it holds the nanoTime at which the pause began.
     */
    private long pausedAtNanos;
    private long lastMoveNanos;
    private final String gameId;
    private boolean resumed;

    public TwoPlayerGame(App app, List<? extends Position> positions, String whiteName, String whiteTitle,
                         String whiteCountry, String whiteRating, Long whiteFideId, TimeControl2 player1,
                         String blackName, String blackTitle, String blackCountry, String blackRating, Long blackFideId, TimeControl2 player2) {
        super(app);
        this.player1 = player1;
        this.player2 = player2;
        this.gameId = UUID.randomUUID().toString();
        setOpponentPresent(true);
        setWhiteName(whiteName);
        setBlackName(blackName);
        setWhiteTitle(whiteTitle);
        setBlackTitle(blackTitle);
        setWhiteCountry(whiteCountry);
        setBlackCountry(blackCountry);
        setWhiteRating(whiteRating);
        setBlackRating(blackRating);
        setWhiteFideId(whiteFideId);
        setBlackFideId(blackFideId);
        // Equal controls give one name, for example "5+3 two player game". Different ones give
        // "5+3 - 10+0 two player game".
        setEventName(Intrinsics.areEqual(getWhiteTimeControl(), getBlackTimeControl())
                ? String.format(TextUtils2.unchanged("%s two player game"),
                Arrays.copyOf(new Object[]{getWhiteTimeControl()}, 1))
                : String.format(TextUtils2.unchanged("%s - %s two player game"),
                Arrays.copyOf(new Object[]{getWhiteTimeControl(), getBlackTimeControl()}, 2)));
        // The supplied positions are loaded first so the current node can be copied from them. The
        // list is then replaced by that copy alone, with both clocks set to the first period's
        // base plus increment.
        setMoveList(positions);
        ArrayPosition root = getCurrentNode().copy();
        root.setWhiteClock(getWhiteTimeControl().getFirstPeriodBaseWithIncrementMillis());
        root.setBlackClock(getBlackTimeControl().getFirstPeriodBaseWithIncrementMillis());
        setMoveList(CollectionsKt.listOf(root));
        // A flag ends the game on time while auto flag is on: the flagged side loses.
        getClock().getFlagEvent().subscribe(unit -> {
            if (!isFinished() && com.dorsatec.acidapechess.core.AppAccessorsKt.getSettingsManager(this).getAutoFlag()) {
                setResult(new GameResult(getClock().isWhiteFlagged() ? GameOutcome.BLACK_WINS : GameOutcome.WHITE_WINS, Termination.FLAG));
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public boolean getCanPauseTimer() {
        if (!resumed) {
            Position position = getCurrentNode();
            // Nothing has been played yet: first move number with white to move
            if (position.getFullMoveNumber() <= 1 && position.isWhiteToMove()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void setPaused(boolean unsupported) {
        // True starts a pause. False adds the paused time to lastMoveNanos, so a 3-second pause
        // adds 3,000,000,000 ns and is not charged to the side to move.
        if (unsupported) {
            pausedAtNanos = System.nanoTime();
        } else {
            // Shift the last move time by the length of the pause
            long l = System.nanoTime() - pausedAtNanos;
            lastMoveNanos += l;
            pausedAtNanos = 0;
        }

    }

    @Override
    public boolean isPaused() {
        return pausedAtNanos != 0;
    }

    @Override
    public boolean canAbort() {
        return true;
    }

    @Override
    public boolean getCanUnget() {
        // Unget is allowed only in an unfinished game with fewer than 3 positions in its move
        // list.
        return !isFinished() && getMoveCount() < 3;
    }

    @Override
    public void startGame() {
        super.startGame();
        final boolean chess960 = GameTreeKt.getFirstMove(getVariationRoot()).isChess960();
        AppAccessorsKt.getGameMenu(this).logOtbGameStarted(getTitleText(), chess960, isBlindfold());
        clearUndoFlag();
        // The first move is timed from the start of the game.
        lastMoveNanos = System.nanoTime();
        getEventBus().post(new Game.RefreshEvent());
    }

    @Override
    public boolean canOfferDraw() {
        return true;
    }

    @Override
    public void startPlaying() {
        // Marking the game resumed lets the opening moves be timed, the pause allowed and the
        // clock shown.
        resumed = true;
        lastMoveNanos = System.nanoTime();
        super.startPlaying();
    }

    @Override
    public void takeBack(final int numHalfMoves) {
        Log2.INSTANCE.trace(new Function0<String>() {
            @Override
            public final String invoke() {
                return "numHalfMoves=" + numHalfMoves;
            }
        });
        // The position numHalfMoves back from the last is re-added as the new current position.
        // For example, with 10 positions and 2 half-moves, index 10-1-2 = 7 is used. numHalfMoves
        // must not exceed getMoveCount()-1, or the index is negative.
        int movesRemoved = getMoveCount() - 1 - numHalfMoves;
        long t = System.nanoTime();
        addPosition(getMoveList().get(movesRemoved));
        // The side to move after the takeback starts timing now.
        lastMoveNanos = t;
    }

    @Override
    public boolean supportsTakeback() {
        return true;
    }

    /**
     * With the clock running, the clock times are copied into the new position, the mover's with
     * its time control's increment. Otherwise the time
     * since lastMoveNanos is stored in ms. For example, 2,500,000,000 ns becomes 2500. It is
     * stored as 0 when timing is disabled, and also before index 2 in an unresumed game.
     */
    private final Position applyMove(final Move move, boolean setClock) {
        Log2.INSTANCE.trace(new Function0<String>() {
            @Override
            public final String invoke() {
                return move.toString();
            }
        });
        ArrayPosition position;
        // A single timestamp serves both for the move time and for the restart of the timer, so
        // the two agree.
        final long nanoTime = System.nanoTime();
        position = getCurrentNode().copy();
        if (getClock().isRunning()) {
            position.setWhiteClock(getClock().getWhiteTime());
            position.setBlackClock(getClock().getBlackTime());
            // The clock's time already lacks the time used: the move adds the increment (or the next period).
            position.applyMove(move, new CastlingSquares(0, getWhiteTimeControl(), getBlackTimeControl()));
        } else {
            long delta = nanoTime - lastMoveNanos;
            int number = getMoveCount();
            // For example, in an unresumed game with one position in the move list, number is 1,
            // so the move time is 0.
            int moveTime = AppAccessorsKt.getApp(this).getDebugInfo().isFreezeGameClocks() || !resumed && number < 2 ? 0
                    : (int) (delta / 1000000);
            position.applyMove(move, new CastlingSquares(moveTime, getWhiteTimeControl(),
                    getBlackTimeControl()));
        }
        addPosition(position);

        // The move timer restarts only when checkGameOver returns null.
        if (checkGameOver(setClock) == null) {
            lastMoveNanos = nanoTime;
        }
        return position;
    }

    @Override
    public void makeMove(Move move, boolean setClock) {
        Position position = applyMove(move, setClock);
        // applyMove always returns the position it added, so this check holds.
        Assertions.check(position != null);
    }

    @Override
    public void agreeDraw() {
        super.agreeDraw();
        // The draw result is set after the base class has handled the agreement.
        setResult(new GameResult(GameOutcome.DRAW, Termination.DRAW));
    }

    @Override
    public void syncClock() {
        setClockBase(lastMoveNanos);
        // The clock runs from the first timed move (as applyMove times them) until the result.
        showClockState(resumed || getMoveCount() >= 2);
    }

    @Override
    public void rematch() {
        // Names, ratings, FIDE ids and time controls are swapped, so the previous Black plays
        // White. The new game starts from the current position with its clocks reset by the
        // constructor.
        new GamePage(AppContextKt.getContext(this), new TwoPlayerGame(getApp(),
                CollectionsKt.listOf(getCurrentNode()), getBlackName(), getBlackTitle(),
                getBlackCountry(), getBlackRating(), getBlackFideId(),
                getBlackTimeControl(), getWhiteName(), getWhiteTitle(), getWhiteCountry(),
                getWhiteRating(), getWhiteFideId(), getWhiteTimeControl()
        ))
                .show(isBlindfold(), new Function1<GamePage, Unit>() {
            @Override
            public Unit invoke(GamePage it) {
                // The new page replaces this one through the replace handler once it is shown,
                // with the same blindfold setting.
                getReplaceHandler().invoke(it);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public PlayerSide humanColor() {
        return PlayerSide.BOTH;
    }

    @Override
    public TimeControl2 getWhiteTimeControl() {
        return player1;
    }

    @Override
    public boolean canResign() {
        return true;
    }

    @Override
    public TimeControl2 getBlackTimeControl() {
        return player2;
    }

    @Override
    public int getOptionsBackgroundResourceId() {
        return 2131165338;
    }

    @Override
    public boolean canRematch() {
        return true;
    }

    @Override
    public boolean canSave() {
        return true;
    }

    @Override
    public boolean getDoubleTapAsActivate() {
        return true;
    }

    @Override
    public boolean isLocal() {
        return true;
    }

    @Override
    public int getKind() {
        // The same kind value is returned for every two-player game, while getGameId differs per
        // instance.
        return Game.Companion.getTwoPlayerKind();
    }

    @Override
    public String getGameId() {
        return gameId;
    }

}
