/*
 * Wraps one online game from a ChessAccount as a Game. The constructor copies the server's game
 * summary (moves, names, ratings, side, clock) into the Game state, and most user actions are
 * passed to the account instead of being applied locally. News from the server arrives through the
 * @Subscribe handlers on the account's event bus, which are registered in the constructor and
 * unregistered in close. Moves enter the list only when a MessageEvent arrives, and results are
 * set from result, resign and state-change events. The autoDrawClaimed flag links makeMove to the
 * MessageEvent handler, so a draw claim sent with a move is not followed by a stream reset.
 */
package com.dorsatec.acidapechess;

import com.pelnoria.apeapp.android.ui.AppContextKt;
import com.pelnoria.apeapp.core.eventbus.Subscribe;
import com.pelnoria.apeapp.core.logging.Log2;
import app.chess.board.GameOutcome;
import app.chess.board.GameResult;
import app.chess.board.GameTreeKt;
import app.chess.board.Move;
import app.chess.board.Position;
import app.chess.board.Termination;
import app.chess.board.TimeControl;
import app.chess.board.TimeControl2;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class ChessGame extends Game {
    @NotNull
    private final ChessAccount controller;
    @NotNull
    private final ChessAccount.GameSummary setup;
    @NotNull
    private PlayerSide playerColor;
    /**
     * Set by makeMove to whether the last move it sent carried a draw claim; the MessageEvent
     * handler reads it.
     */
    private boolean autoDrawClaimed;
    /**
     * Clock times from the most recent GameResultEvent for this game, or null when that event
     * lacked either time.
     */
    @Nullable
    private Game.Clocks lastMove;
    /**
     * Guards close, so its account calls and the bus unregistering run only once.
     */
    private boolean closed;
    /**
     * Both sides share this clock: getWhiteTimeControl and getBlackTimeControl return this same
     * instance.
     */
    @NotNull
    private final TimeControl2 clock2;

    public ChessGame(@NotNull ChessAccount controller, @NotNull ChessAccount.GameSummary setup) {
        super(controller.getApp());
        this.controller = controller;
        this.setup = setup;
        // playerColor starts as NONE so humanColor() has a value before the branches below choose
        // a side; the last branch reuses it.
        PlayerSide noSide = this.playerColor = PlayerSide.NONE;
        this.setOpponentPresent(controller.isLoggedIn());
        // Chess960 boards get their castling rook files filled in before they become the move
        // list.
        this.setMoveList(setup.getGameType() == ChessAccount.GameInfo.GameType.CHESS960
                ? normalizeChess960(setup.getPositions())
                : setup.getPositions());
        String whiteName = setup.getWhiteDisplayName();
        // The display name wins when the summary has one; otherwise the account name is used, here
        // and for black.
        this.setWhiteName(whiteName == null ? setup.getWhiteName() : whiteName);
        this.setWhiteRating(setup.getWhiteRating());
        this.setWhiteCountry(setup.getWhiteCountry());
        this.setWhiteTitle(setup.getWhiteTitle());
        this.setWhiteFideId(setup.getWhiteFideId());
        this.setWhitePlayerType(setup.getWhitePlayerType());
        String blackName = setup.getBlackDisplayName();
        this.setBlackName(blackName == null ? setup.getBlackName() : blackName);
        this.setBlackRating(setup.getBlackRating());
        this.setBlackCountry(setup.getBlackCountry());
        this.setBlackTitle(setup.getBlackTitle());
        this.setBlackFideId(setup.getBlackFideId());
        this.setBlackPlayerType(setup.getBlackPlayerType());
        this.setEventName(setup.getEventName());
        // An explicit playingWhite flag decides the side first. Without it, the account's engine
        // name is compared case-insensitively with the white name and then with the black name, so
        // a match on both picks white.
        if (setup.getPlayingWhite() != null) {
            this.setPlayerColor(Intrinsics.areEqual(setup.getPlayingWhite(), Boolean.TRUE) ? PlayerSide.WHITE : PlayerSide.BLACK);
        } else if (StringsKt.equals(setup.getWhiteName(), controller.getEngineName(), true)) {
            this.setPlayerColor(PlayerSide.WHITE);
        } else if (StringsKt.equals(setup.getBlackName(), controller.getEngineName(), true)) {
            this.setPlayerColor(PlayerSide.BLACK);
        } else {
            this.setPlayerColor(noSide);
        }

        // Runs after setMoveList, because a stored finished result is rebuilt from the move list.
        this.restoreFinishedResult();
        this.clearUndoFlag();
        // This registration pairs with the unregister in close; until then every @Subscribe
        // handler below receives account events.
        controller.getEventBus().register2(this);
        // Untimed games get the infinite control. Otherwise TimeControl gets 0 followed by the
        // summary's seconds and increment unchanged, e.g. 300 and 2.
        this.clock2 = setup.isUntimed() ? TimeControl2.getInfinite() : new TimeControl2(new TimeControl(0, setup.getTimeSeconds(), setup.getIncrementSeconds()));
    }

    /**
     * The server's boards of a Chess960 game carry no castling rook files: each one gets those of
     * the start position's rooks on either side of the white king.
     */
    private static List<Position> normalizeChess960(List<Position> positions) {
        // Requires at least one position, since List.get(0) throws on an empty list.
        Position start = positions.get(0);
        int kingFile = Position.Companion.fileOf(start.getWhiteKingSquare());
        // Each file stays -1 when no white rook stands on that side of the king on the first rank.
        int first = -1;
        int second = -1;
        for (int file = 0; file < 8; file++) {
            if (start.pieceAt(file, 0) == app.chess.board.Piece.WHITE_ROOK) {
                // The first == -1 test keeps the leftmost rook left of the king, while right of it
                // each later rook overwrites, so the rightmost wins. With the king on file 4 and
                // rooks on files 1 and 7, first is 1 and second is 7.
                if (file < kingFile && first == -1) {
                    first = file;
                } else if (file > kingFile) {
                    second = file;
                }
            }
        }
        ArrayList<Position> normalized = new ArrayList<>(positions.size());
        for (Position position : positions) {
            // The rook files are set on the result of copy(), and those results form the returned
            // list in input order.
            app.chess.board.ArrayPosition copy = position.copy();
            copy.setFirstRookFile(first);
            copy.setSecondRookFile(second);
            normalized.add(copy);
        }
        return normalized;
    }

    /**
     * Asks removePending for this game id's entry. A finished outcome becomes the game's result,
     * built from the current move list. The entry's name replaces the event name even when the
     * outcome is UNFINISHED.
     */
    private final void restoreFinishedResult() {
        ChessAccount.PlayerEntry info = this.controller.removePending(this.setup.getGameId());
        if (info == null) {
            return;
        }

        if (info.getOutcome() != GameOutcome.UNFINISHED) {
            this.setResult(GameResult.COMPANION.create(this.getMoveList(), info.getOutcome(), false, null));
        }

        this.setEventName(info.getName());
    }

    // Whether the given positions end in a fivefold repetition or 75-move draw that is not claimed automatically.
    private final boolean isDrawByRule(List<? extends Position> moves) {
        boolean autoFivefold = this.controller.getSettings().isAutoFivefold();
        // With both automatic rules on, neither draw counts here, so the move generation below is
        // skipped.
        if (autoFivefold && this.controller.getSettings().isAutoSeventyFive()) {
            return false;
        }

        // Reads the last element, so the list must not be empty. The result is found from the
        // whole list plus the legal moves of its final position.
        GameResult res = Position.Companion.findEndedResult(moves, app.chess.board.MoveGenerator.INSTANCE.legalMoves(moves.get(moves.size() - 1)));
        if (res == null) {
            return false;
        }

        if (res.getCode() != GameOutcome.DRAW) {
            return false;
        }

        // A fivefold draw counts only when automatic fivefold is off, and a 75-move draw only when
        // automatic 75-move is off. For example, with auto fivefold on and auto 75-move off, this
        // is true only for a 75-move ending.
        return !this.controller.getSettings().isAutoFivefold() && res.getEndReason() == Termination.FIVEFOLD_REPETITION
                || !this.controller.getSettings().isAutoSeventyFive() && res.getEndReason() == Termination.SEVENTY_FIVE_MOVE_RULE;
    }

    @Nullable
    public Game.Clocks getPlayerInfoAction() {
        return this.lastMove;
    }

    @Override
    public void agreeDraw() {
        // The engine is reset before the base class records the draw.
        this.controller.resetEngine();
        super.agreeDraw();
    }

    public void disconnectResult() {
        this.controller.resetAll();
    }

    @NotNull
    @Override
    public TimeControl2 getWhiteTimeControl() {
        return this.clock2;
    }

    @Override
    public void close() {
        // A second call returns here, before any account call or super.close.
        if (this.closed) {
            return;
        }

        this.closed = true;
        this.controller.setChallenge(this.setup.getGameId());
        this.controller.getEventBus().unregister(this);
        // Only a viewer with no side who is still logged in sends the game id to the account.
        if (this.humanColor() == PlayerSide.NONE && this.controller.isLoggedIn()) {
            this.controller.sendValue(this.setup.getGameId());
        }

        super.close();
    }

    @Override
    public int getKind() {
        return this.controller.getSettings().getServer().getGameKind();
    }

    public boolean isEngineGame() {
        // True only while unfinished and the current node has two or more child moves.
        return !this.isFinished() && this.getCurrentMoveNode().getChildCount() > 1;
    }

    public void onPause() {
        this.controller.disconnectAccount();
    }

    public void onResume() {
        this.controller.resetSession();
    }

    public void onStart() {
        this.controller.resetGame();
    }

    @NotNull
    @Override
    public String getGameId() {
        return this.setup.getGameId();
    }

    public boolean isSynced() {
        return this.setup.getRated();
    }

    public void autoFinishIfNeeded() {
        // Without an opponent, the draw path runs, which also resets the engine.
        if (this.getOpponentPresent()) {
            this.controller.resetStream();
        } else {
            this.agreeDraw();
        }

    }

    @NotNull
    @Override
    public TimeControl2 getBlackTimeControl() {
        return this.clock2;
    }

    @Override
    public int getOptionsBackgroundResourceId() {
        return this.controller.getSettings().getServer().getServerIcon();
    }

    @NotNull
    public ChessAccount getPendingAction() {
        return this.controller;
    }

    @Override
    public boolean canResign() {
        return this.humanColor() != PlayerSide.NONE;
    }

    @Override
    public void startGame() {
        super.startGame();
        com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getGameMenu(this).logOnlineGameStarted(this.controller.getSettings().getServer().getKey(), this.getTitleText(), this.humanColor() == PlayerSide.WHITE, this.setup.getGameType() == ChessAccount.GameInfo.GameType.CHESS960, this.isBlindfold());
        this.getEventBus().post(new Game.RefreshEvent());
    }

    @Override
    public void abort() {
        this.controller.dispose();
        super.abort();
    }

    @Override
    public void takeBack(int listIndex) {
        // The index is handed to the account; no local move is removed here.
        this.controller.setTimeout(listIndex);
    }

    @Override
    public boolean getCanUnget() {
        // With 3 moves, 3 - 1 = 2 < 3 gives true; from 4 moves on it is false, and a finished game
        // is always false.
        return !this.isFinished() && this.getMoveCount() - 1 < 3;
    }

    public void onUpdate() {
        this.controller.reset();
    }

    @Override
    public boolean canOfferDraw() {
        // Requires a side (canResign) and a logged-in account.
        return this.canResign() && this.controller.isLoggedIn();
    }

    @NotNull
    @Override
    public List<SubpageBase> createSubpages() {
        // Viewers with no side get no chat page.
        if (this.humanColor() == PlayerSide.NONE) {
            return CollectionsKt.emptyList();
        }

        PlayerSide side = this.humanColor();
        PlayerSide white = PlayerSide.WHITE;
        // ownName is the human's side name and name is the opponent's; each prefers the display
        // name.
        String ownName;
        if (side == white) {
            ownName = this.setup.getWhiteDisplayName();
            if (ownName == null) {
                ownName = this.setup.getWhiteName();
            }
        } else {
            ownName = this.setup.getBlackDisplayName();
            if (ownName == null) {
                ownName = this.setup.getBlackName();
            }
        }

        String name;
        if (this.humanColor() == white) {
            name = this.setup.getBlackDisplayName();
            if (name == null) {
                name = this.setup.getBlackName();
            }
        } else {
            name = this.setup.getWhiteDisplayName();
            if (name == null) {
                name = this.setup.getWhiteName();
            }
        }

        // When not in guest mode and not a registered user, the login package's chat page gets
        // only the opponent name. Otherwise the local chat page gets the context and both names.
        return kotlin.collections.CollectionsKt.listOf(!this.controller.getSettings().isGuestMode() && !this.controller.isRegisteredUser()
                ? new com.dorsatec.acidapechess.login.UserChatPage(this.controller, name)
                : new UserChatPage(AppContextKt.getContext(this), this.controller, ownName, name));
    }

    /**
     * Not filtered by game id. While unfinished, a player who holds a side loses by DISCONNECT
     * (side WHITE gives BLACK_WINS); with no side the game becomes UNFINISHED by ABORT. The page
     * refreshes even when finished.
     */
    @Subscribe
    public final void onEvent(@NotNull ChessAccount.StateChangedEvent event) {
        if (!this.isFinished()) {
            GameResult result;
            switch (this.humanColor()) {
                case WHITE:
                    result = new GameResult(GameOutcome.BLACK_WINS, Termination.DISCONNECT);
                    break;
                case BLACK:
                    result = new GameResult(GameOutcome.WHITE_WINS, Termination.DISCONNECT);
                    break;
                default:
                    result = new GameResult(GameOutcome.UNFINISHED, Termination.ABORT);
                    break;
            }

            this.setResult(result);
        }

        this.getEventBus().post(new Game.RefreshEvent());
    }

    @Override
    public boolean canRematch() {
        return this.controller.hasPending();
    }

    @Override
    public void rematch() {
        this.controller.pauseEngine();
        this.getEventBus().post(new Game.RefreshEvent());
    }

    @NotNull
    public final ChessAccount getController() {
        return this.controller;
    }

    @Override
    public void resignCurrentSide() {
        this.controller.sendAll();
        super.resignCurrentSide();
    }

    @NotNull
    @Override
    public PlayerSide humanColor() {
        return this.playerColor;
    }

    public void setPlayerColor(@NotNull PlayerSide playerColor) {
        this.playerColor = playerColor;
    }

    @Override
    public void makeMove(@NotNull Move newMove, boolean branching) {
        boolean claimDraw = false;
        // A branching move always claims. Otherwise a claim is sent only when auto claim is on and
        // the move list plus the position after newMove ends in a rule draw per isDrawByRule.
        if (branching || this.controller.getSettings().isAutoDrawClaim() && this.isDrawByRule(CollectionsKt.plus(this.getMoveList(), CollectionsKt.listOf(this.getCurrentNode().withMove(newMove, false))))) {
            claimDraw = true;
        }

        this.autoDrawClaimed = claimDraw;
        // The move is only sent; its position enters the move list later, in the MessageEvent
        // handler.
        this.controller.sendSeek(newMove, this.getCurrentNode(), claimDraw);
    }

    public void onStop() {
        this.controller.clearState();
    }

    public void onDestroy() {
        this.controller.stopAll();
    }

    @Subscribe
    public final void onEvent(@NotNull ChessAccount.GameResultEvent event) {
        // Filtered by game id and ignored once the game is finished, so a late duplicate cannot
        // overwrite the result.
        if (!Intrinsics.areEqual(event.getGameId(), this.setup.getGameId())) {
            return;
        }

        if (this.isFinished()) {
            return;
        }

        Integer wt = event.getWhiteTime();
        Integer bt = event.getBlackTime();
        // Both times must be present; with either missing, lastMove becomes null rather than a
        // partial pair.
        this.lastMove = wt != null && bt != null ? new Game.Clocks(wt.intValue(), bt.intValue()) : null;
        GameResult newResult;
        // An UNKNOWN reason is rebuilt from the child moves under the variation root, with the
        // draw flag set when the code is DRAW. If that yields null, the event's own result is
        // used.
        if (event.getResult().getEndReason() == Termination.UNKNOWN) {
            newResult = GameResult.COMPANION.create(GameTreeKt.getChildMoves(this.getVariationRoot()), event.getResult().getCode(), event.getResult().getCode() == GameOutcome.DRAW, null);
            if (newResult == null) {
                newResult = event.getResult();
            }
        } else {
            newResult = event.getResult();
        }

        this.setResult(newResult);
    }

    @Subscribe
    public final void onEvent(@NotNull ChessAccount.AccountNameEvent event) {
        if (!Intrinsics.areEqual(event.getGameId(), this.setup.getGameId())) {
            return;
        }

        if (this.isFinished()) {
            return;
        }

        GameOutcome result;
        // The named player resigned. A case-insensitive match with white gives BLACK_WINS and with
        // black gives WHITE_WINS, checking white first. An unmatched name is logged and leaves the
        // game unchanged.
        if (StringsKt.equals(event.getPlayer().getName(), this.getWhiteName(), true)) {
            result = GameOutcome.BLACK_WINS;
        } else {
            if (!StringsKt.equals(event.getPlayer().getName(), this.getBlackName(), true)) {
                Log2.INSTANCE.info(() -> "SimpleGameEndedEvent: resigningPlayer mismatch (" + event.getPlayer().getName() + ")");
                return;
            }

            result = GameOutcome.WHITE_WINS;
        }

        this.setResult(new GameResult(result, Termination.RESIGN));
    }

    /**
     * This and the next five handlers skip the game-id check. Any such account event reaches every
     * registered ChessGame and is dropped only once the game is finished.
     */
    @Subscribe
    public final void onEvent(@NotNull ChessAccount.IntEvent it) {
        if (this.isFinished()) {
            return;
        }

        this.onTakebackOffered(it.getValue());
    }

    @Subscribe
    public final void onEvent(@NotNull ChessAccount.TakebackDeclinedEvent it) {
        if (this.isFinished()) {
            return;
        }

        this.onTakebackDeclined();
    }

    @Subscribe
    public final void onEvent(@NotNull ChessAccount.DrawSentEvent it) {
        if (this.isFinished()) {
            return;
        }

        this.onDrawSent();
    }

    @Subscribe
    public final void onEvent(@NotNull ChessAccount.DrawOfferedEvent it) {
        if (this.isFinished()) {
            return;
        }

        this.onDrawOffered();
    }

    @Subscribe
    public final void onEvent(@NotNull ChessAccount.DrawDeclinedEvent it) {
        if (this.isFinished()) {
            return;
        }

        this.onDrawDeclined();
    }

    @Subscribe
    public final void onEvent(@NotNull ChessAccount.AddedSecondsEvent it) {
        if (this.isFinished()) {
            return;
        }

        this.onTimeAdded(it.getSeconds());
    }

    @Subscribe
    public final void onEvent(@NotNull ChessAccount.MessageEvent event) {
        if (!Intrinsics.areEqual(event.getGameId(), this.setup.getGameId())) {
            return;
        }

        if (this.isFinished()) {
            return;
        }

        // Added before the draw check, so isDrawByRule sees the new final position.
        this.addPosition(event.getPosition());
        // The stream is reset only when no result exists, the last move made no automatic claim,
        // and the list now ends in a rule draw.
        if (!this.hasResult() && !this.autoDrawClaimed && this.isDrawByRule(this.getMoveList())) {
            this.controller.resetStream();
        }
    }

    /**
     * canRedo and hasPendingUndo report true, and isLocal false, whatever the game state.
     */
    public boolean canRedo() {
        return true;
    }

    @Override
    public boolean isLocal() {
        return false;
    }

    public boolean hasPendingUndo() {
        return true;
    }
}
