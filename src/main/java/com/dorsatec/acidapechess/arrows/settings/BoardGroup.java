/*
 * Fans calls out to a list of BoardWidget entries, each paired with a BoardConfiguration. Most
 * setters loop over every entry. Five of them (flipped, white input, black input, pending clock
 * move, premove) skip entries whose matching forward flag is false. In the other direction, the
 * constructor routes the primary board's callbacks to inner listener objects, which look up the
 * group's current premove, move-played and tap listeners at call time. It also exposes drag and
 * animation state across all boards as two derived observables. Only the constructor adds an
 * entry, and close empties the list, after which calls that need the primary board fail.
 */
package com.dorsatec.acidapechess.arrows.settings;

import com.dorsatec.acidapechess.BestMove;
import com.dorsatec.acidapechess.board.animation.BoardWidget;

import app.chess.board.Move;
import app.chess.board.Position;
import app.chess.board.PositionAndMove;
import app.ui.widget.Widget2;

import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import com.pelnoria.apeapp.core.observable2.ReadOnlyObservable;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Keeps several boards in sync: each call is forwarded to every board, or only to those whose
// configuration allows it. The first board is the primary one.
public final class BoardGroup implements AutoCloseable {

    /**
     * Entries in insertion order; index 0 is the primary board. In this class only the constructor
     * adds to it and close clears it, so it holds a single entry until close.
     */
    private final List<BoardEntry> boards;

    /**
     * Built once in the constructor from getMoveDragInProgress through MoveDragProperty; the
     * getter returns this same instance each time.
     */
    private final ReadOnlyObservable<Boolean> moveDragInProgressState;
    /**
     * Null until set. The inner listener classes read these fields at callback time, so replacing
     * one later also affects boards bound earlier.
     */
    private Function2<? super BoardWidget, ? super Move, Unit> movePlayedListener;
    private Function2<? super BoardWidget, ? super Move, Unit> premoveListener;
    private Function1<? super BoardWidget, Unit> tapListener;
    private final ReadOnlyObservable<Boolean> animationRunningState;

    public BoardGroup(BoardWidget primaryBoard) {
        // Mask 31: every forward flag of the configuration takes its default, true.
        this.boards = CollectionsKt.mutableListOf(new BoardEntry(primaryBoard, new BoardConfiguration(false, false, false, false, false, 31, null)));
        // The derived states are created after the list exists, since their property references
        // read it, and before bindBoard, which passes these fields; binding first would hand it
        // nulls.
        this.moveDragInProgressState = ObservableFactoryKt.createDerivedFlow(new MoveDragProperty(this));
        this.animationRunningState = ObservableFactoryKt.createDerivedFlow(new AnimationRunningProperty(this));

        bindBoard(primaryBoard);
    }

    // Feeds the board's drag and animation state into the group's observables and routes its
    // callbacks to the group's listeners.
    private void bindBoard(BoardWidget board) {
        BindingKt.bindChangeNotifierInitial(board.getMoveDragObservable(), this.moveDragInProgressState);
        // Both bindings happen once per board, at construction; nothing in this class undoes them,
        // not even close.
        BindingKt.bindChangeNotifierInitial(board.getAnimationRunningFlow(), this.animationRunningState);

        // Premoves go to the premove listener, played moves to the move-played listener and clicks
        // to the tap listener, each with this board as the first argument.
        board.setOnMoveMade(new PremoveListener(board));
        board.setOnMoveCanceled(new MovePlayedListener(board));
        board.setOnClick(new ClickListener(board));
    }

    /**
     * Ungated: every board gets the same last move.
     */
    public final void setLastMove(PositionAndMove posAndMove) {
        Iterator<BoardEntry> iterator = boards.iterator();
        while (iterator.hasNext()) {
            BoardEntry board = iterator.next();
            board.getBoard().setLastMove(posAndMove);
        }
    }

    public final void setTapListener(Function1<? super BoardWidget, Unit> listener) {
        this.tapListener = listener;
    }

    public final void setMovePlayedListener(Function2<? super BoardWidget, ? super Move, Unit> listener) {
        this.movePlayedListener = listener;
    }

    public final void setPremoveListener(Function2<? super BoardWidget, ? super Move, Unit> listener) {
        this.premoveListener = listener;
    }

    /**
     * Forwarded as setHintSquare, only to entries whose forwardPendingClockMove is true;
     * getPrimaryMove reads it back from the primary board.
     */
    public final void setPendingClockMove(Move pendingClockMove) {
        Iterator<BoardEntry> iterator = boards.iterator();
        while (iterator.hasNext()) {
            BoardEntry board = iterator.next();
            if (!board.getConfiguration().getForwardPendingClockMove()) continue;
            board.getBoard().setHintSquare(pendingClockMove);
        }
    }

    /**
     * Calls setInputEnabled on every board, ungated. This differs from this group's own
     * setBlackInputEnabled, which is gated by forwardBlackCanMove.
     */
    public final void setInputEnabled(boolean enabled) {
        Iterator<BoardEntry> iterator = boards.iterator();
        while (iterator.hasNext()) {
            BoardEntry board = iterator.next();
            board.getBoard().setInputEnabled(enabled);
        }
    }

    // Only the primary board animates; the others jump to the position.
    public final void setPosition(Position position, boolean animate) {
        BoardWidget primaryBoard = getPrimaryBoard();
        primaryBoard.setPositionAnimated(position, animate);

        // getOtherBoards builds a fresh list on each call without index 0, so the primary board
        // isn't set twice.
        Iterator<BoardWidget> iterator = getOtherBoards().iterator();
        while (iterator.hasNext()) {
            BoardWidget board = iterator.next();
            board.setPositionAnimated(position, false);
        }
    }

    public final void setPremoveEnabled(boolean enabled) {
        Iterator<BoardEntry> iterator = boards.iterator();
        while (iterator.hasNext()) {
            BoardEntry board = iterator.next();
            // The premove flag gates the board's setCheckRestricted, the method this setter maps
            // to.
            if (!board.getConfiguration().getForwardPremoveEnabled()) continue;
            board.getBoard().setCheckRestricted(enabled);
        }
    }

    /**
     * Source and destination are set by separate ungated calls, and each board gets the square
     * index unchanged.
     */
    public final void setPuzzleHintMoveDest(int dest) {
        Iterator<BoardEntry> iterator = boards.iterator();
        while (iterator.hasNext()) {
            BoardEntry board = iterator.next();
            board.getBoard().setPuzzleHintMoveDest(dest);
        }
    }

    public final void setPuzzleHintMoveSource(int source) {
        Iterator<BoardEntry> iterator = boards.iterator();
        while (iterator.hasNext()) {
            BoardEntry board = iterator.next();
            board.getBoard().setPuzzleHintMoveSource(source);
        }
    }

    /**
     * The whole list goes to each board's setHighlightedSquares.
     */
    public final void setArrows(List<Move> arrows) {
        Iterator<BoardEntry> iterator = boards.iterator();
        while (iterator.hasNext()) {
            BoardEntry board = iterator.next();
            board.getBoard().setHighlightedSquares(arrows);
        }
    }

    public final void setWhiteInputEnabled(boolean enabled) {
        Iterator<BoardEntry> iterator = boards.iterator();
        while (iterator.hasNext()) {
            BoardEntry board = iterator.next();
            // Entries with forwardWhiteCanMove false keep their own white input state.
            if (!board.getConfiguration().getForwardWhiteCanMove()) continue;
            board.getBoard().setWhiteInputEnabled(enabled);
        }
    }

    /**
     * Ungated; each board removes the marker for the given overlay.
     */
    public final void clearSquareMarker(BoardOverlay overlay) {
        Iterator<BoardEntry> iterator = boards.iterator();
        while (iterator.hasNext()) {
            BoardEntry board = iterator.next();
            board.getBoard().clearSquareMarker(overlay);
        }
    }

    /**
     * Ungated; every board drops its pending move, whatever its configuration.
     */
    public final void clearPendingMove() {
        Iterator<BoardEntry> iterator = boards.iterator();
        while (iterator.hasNext()) {
            BoardEntry board = iterator.next();
            board.getBoard().clearPendingMove();
        }
    }

    @Override
    public void close() {
        // Boards are closed in list order before the list is cleared. If one close throws, later
        // boards stay open and the list keeps its entries. A second call finds the list empty and
        // does nothing.
        Iterator<BoardEntry> iterator = boards.iterator();
        while (iterator.hasNext()) {
            BoardEntry board = iterator.next();
            board.getBoard().close();
        }

        boards.clear();
    }

    public final List<BoardWidget> getBoards() {
        List<BoardEntry> boards = this.boards;
        // Presized to the entry count; the result is a new list, so a caller changing it doesn't
        // touch the group.
        List<BoardWidget> boards2 = new ArrayList<BoardWidget>(CollectionsKt.collectionSizeOrDefault(boards, 10));
        var boardsIterator = boards.iterator();
        while (boardsIterator.hasNext()) {
            var entry = boardsIterator.next();
            boards2.add(entry.getBoard());
        }

        return boards2;
    }

    public final List<BoardWidget> getOtherBoards() {
        // With only the primary entry the result is empty; drop(1) doesn't throw on short or empty
        // lists.
        return CollectionsKt.drop(getBoards(), 1);
    }

    public final boolean isPrimaryFlipped() {
        // Reads the primary board only, even if other boards were left unflipped by their
        // forwardFlipped flag.
        return getPrimaryBoard().getFlipped();
    }

    public final BoardWidget getPrimaryBoard() {
        List<BoardEntry> boards = this.boards;
        // Kotlin's first() throws NoSuchElementException on an empty list, so this and every
        // caller (setPosition, isPrimaryFlipped, getPrimaryMove) fail after close.
        return CollectionsKt.first(boards).getBoard();
    }

    public final boolean getMoveDragInProgress() {
        // True as soon as any board reports a drag; an empty list, as after close, gives false.
        for (BoardEntry entry : boards) {
            if (entry.getBoard().getMoveDragInProgress()) {
                return true;
            }
        }

        return false;
    }

    public final ReadOnlyObservable<Boolean> getMoveDragInProgressState() {
        return this.moveDragInProgressState;
    }

    public final Function1<BoardWidget, Unit> getTapListener() {
        // Unchecked cast from the stored wildcard type; returns null when no listener was set.
        return (Function1<BoardWidget, Unit>) this.tapListener;
    }

    public final Function2<BoardWidget, Move, Unit> getMovePlayedListener() {
        return (Function2<BoardWidget, Move, Unit>) this.movePlayedListener;
    }

    public final Function2<BoardWidget, Move, Unit> getPremoveListener() {
        return (Function2<BoardWidget, Move, Unit>) this.premoveListener;
    }

    /**
     * The primary board's hint square, set through setPendingClockMove. The primary board always
     * receives it, since the constructor gives it a configuration with all flags true.
     */
    public final Move getPrimaryMove() {
        return getPrimaryBoard().getHintSquare();
    }

    /**
     * Same any-board rule as getMoveDragInProgress, here for animations; AnimationRunningProperty
     * reads this.
     */
    public final boolean isAnimationRunning() {
        for (BoardEntry entry : boards) {
            if (entry.getBoard().isAnimationRunning()) {
                return true;
            }
        }

        return false;
    }

    public final ReadOnlyObservable<Boolean> getAnimationRunningState() {
        return this.animationRunningState;
    }

    public final void setBlackInputEnabled(boolean enabled) {
        Iterator<BoardEntry> iterator = boards.iterator();
        while (iterator.hasNext()) {
            BoardEntry board = iterator.next();
            // Entries with forwardBlackCanMove false keep their own black input state.
            if (!board.getConfiguration().getForwardBlackCanMove()) continue;
            board.getBoard().setBlackInputEnabled(enabled);
        }
    }

    /**
     * Ungated, so coordinates show or hide on all boards together.
     */
    public final void setCoordinatesVisible(boolean visible) {
        Iterator<BoardEntry> iterator = boards.iterator();
        while (iterator.hasNext()) {
            BoardEntry board = iterator.next();
            board.getBoard().setCoordinatesVisible(visible);
        }
    }

    /**
     * Entries with forwardFlipped false keep their orientation, so boards in one group can show
     * different sides.
     */
    public final void setFlipped(boolean flipped) {
        Iterator<BoardEntry> iterator = boards.iterator();
        while (iterator.hasNext()) {
            BoardEntry board = iterator.next();
            if (!board.getConfiguration().getForwardFlipped()) continue;
            board.getBoard().setFlipped(flipped);
        }
    }

    /**
     * The index and state go to setTopStandPiece; setBestReply below sends the same kind of pair
     * to setBottomStandPiece.
     */
    public final void setBestMove(int index, BestMove state) {
        Iterator<BoardEntry> iterator = boards.iterator();
        while (iterator.hasNext()) {
            BoardEntry board = iterator.next();
            board.getBoard().setTopStandPiece(index, state);
        }
    }

    public final void setBestReply(int index, BestMove state) {
        Iterator<BoardEntry> iterator = boards.iterator();
        while (iterator.hasNext()) {
            BoardEntry board = iterator.next();
            board.getBoard().setBottomStandPiece(index, state);
        }
    }

    /**
     * Forwarded to setHoverSquare. Likewise, setLegalMove goes to setSelectedSquare,
     * setSquareArrow to setSquareMarker and setSquareMarker to setPieceMarker, all ungated.
     */
    public final void setArrow(Move arrow) {
        Iterator<BoardEntry> iterator = boards.iterator();
        while (iterator.hasNext()) {
            BoardEntry board = iterator.next();
            board.getBoard().setHoverSquare(arrow);
        }
    }

    public final void setLegalMove(Move move) {
        Iterator<BoardEntry> iterator = boards.iterator();
        while (iterator.hasNext()) {
            BoardEntry board = iterator.next();
            board.getBoard().setSelectedSquare(move);
        }
    }

    public final void setSquareArrow(BoardOverlay effect, Move data) {
        Iterator<BoardEntry> iterator = boards.iterator();
        while (iterator.hasNext()) {
            BoardEntry board = iterator.next();
            board.getBoard().setSquareMarker(effect, data);
        }
    }

    public final void setSquareMarker(BoardOverlay effect, BestMove data) {
        Iterator<BoardEntry> iterator = boards.iterator();
        while (iterator.hasNext()) {
            BoardEntry board = iterator.next();
            board.getBoard().setPieceMarker(effect, data);
        }
    }

    /**
     * Board callback for premoves (null when one is withdrawn), routed to the premove listener;
     * the board it was built for is passed along.
     */
    private final class PremoveListener extends Lambda implements Function1 {
        private final BoardWidget board;

        PremoveListener(BoardWidget board) {
            super(1);
            this.board = board;
        }

        public final void onMove(Move move) {
            // The listener is fetched on each call, not captured at bind time; when none is set,
            // the move is dropped.
            Function2<BoardWidget, Move, Unit> listener = getPremoveListener();
            if (listener != null) {
                listener.invoke(board, move);
            }
        }

        @Override
        public Object invoke(Object arg) {
            // A null argument passes the cast and reaches the listener as null; any argument that
            // isn't a Move throws ClassCastException.
            onMove((Move) arg);
            return Unit.INSTANCE;
        }
    }

    /**
     * Board callback for played moves, routed to the move-played listener.
     */
    private final class MovePlayedListener extends Lambda implements Function1 {
        private final BoardWidget board;

        MovePlayedListener(BoardWidget board) {
            super(1);
            this.board = board;
        }

        public final void onMove(Move move) {
            // Same lookup as PremoveListener: the current move-played listener, skipped when null.
            Function2<BoardWidget, Move, Unit> listener = getMovePlayedListener();
            if (listener != null) {
                listener.invoke(board, move);
            }
        }

        @Override
        public Object invoke(Object arg) {
            onMove((Move) arg);
            return Unit.INSTANCE;
        }
    }

    /**
     * Click callback: the event is ignored, and only the bound board goes to the tap listener, if
     * one is set.
     */
    private final class ClickListener extends Lambda implements Function1 {
        private final BoardWidget board;

        ClickListener(BoardWidget board) {
            super(1);
            this.board = board;
        }

        public final void onClick(Widget2 event) {
            Function1<BoardWidget, Unit> listener = getTapListener();
            if (listener != null) {
                listener.invoke(board);
            }
        }

        @Override
        public Object invoke(Object arg) {
            // The argument is cast to Widget2 only to fit the signature; onClick never reads it.
            onClick((Widget2) arg);
            return Unit.INSTANCE;
        }
    }

    /**
     * Decides which gated group calls reach a board. The flags map as follows: flipped to
     * setFlipped, white to setWhiteInputEnabled, black to setBlackInputEnabled, pending clock
     * move to setPendingClockMove, and premove to setPremoveEnabled.
     */
    public static final class BoardConfiguration {

        private final boolean forwardBlackCanMove;
        private final boolean forwardWhiteCanMove;
        private final boolean forwardFlipped;
        private final boolean forwardPendingClockMove;
        private final boolean forwardPremoveEnabled;

        /**
         * The parameter order (flipped, white, black, pending clock move, premove) differs from
         * the field order above, so match arguments by position with care.
         */
        public BoardConfiguration(boolean forwardFlipped, boolean forwardWhiteCanMove, boolean forwardBlackCanMove, boolean forwardPendingClockMove, boolean forwardPremoveEnabled) {
            this.forwardFlipped = forwardFlipped;
            this.forwardWhiteCanMove = forwardWhiteCanMove;
            this.forwardBlackCanMove = forwardBlackCanMove;
            this.forwardPendingClockMove = forwardPendingClockMove;
            this.forwardPremoveEnabled = forwardPremoveEnabled;
        }

        // Each set bit of [mask] replaces the matching flag, in parameter order, by its default true.
        public BoardConfiguration(boolean forwardFlipped, boolean forwardWhiteCanMove, boolean forwardBlackCanMove, boolean forwardPendingClockMove, boolean forwardPremoveEnabled, int mask, DefaultConstructorMarker marker) {
            // Bits: 1 flipped, 2 white, 4 black, 8 pending clock move, 0x10 premove. E.g. mask 5
            // with all arguments false yields flipped and black true and the rest false. The
            // marker is never read.
            this((mask & 1) != 0 ? true : forwardFlipped, (mask & 2) != 0 ? true : forwardWhiteCanMove, (mask & 4) != 0 ? true : forwardBlackCanMove,
                    (mask & 8) != 0 ? true : forwardPendingClockMove, (mask & 0x10) != 0 ? true : forwardPremoveEnabled);
        }

        /**
         * All five bits are set, so every forward flag is true: the same configuration the group's
         * constructor gives the primary board.
         */
        public BoardConfiguration() {
            this(false, false, false, false, false, 31, null);
        }

        public final boolean getForwardBlackCanMove() {
            return forwardBlackCanMove;
        }

        public final boolean getForwardFlipped() {
            return forwardFlipped;
        }

        public final boolean getForwardPendingClockMove() {
            return forwardPendingClockMove;
        }

        public final boolean getForwardPremoveEnabled() {
            return forwardPremoveEnabled;
        }

        public final boolean getForwardWhiteCanMove() {
            return forwardWhiteCanMove;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof BoardConfiguration)) {
                return false;
            }
            BoardConfiguration configuration = (BoardConfiguration) other;
            // Compares all five flags one by one; the first difference returns false.
            if (forwardFlipped != configuration.forwardFlipped) {
                return false;
            }
            if (forwardWhiteCanMove != configuration.forwardWhiteCanMove) {
                return false;
            }
            if (forwardBlackCanMove != configuration.forwardBlackCanMove) {
                return false;
            }
            if (forwardPendingClockMove != configuration.forwardPendingClockMove) {
                return false;
            }
            return forwardPremoveEnabled == configuration.forwardPremoveEnabled;
        }

        @Override
        public int hashCode() {
            // Folds the flags in as 0 or 1 with factor 31, in parameter order; all true gives 1,
            // 32, 993, 30784, 954305.
            int result = forwardFlipped ? 1 : 0;
            result = result * 31 + (forwardWhiteCanMove ? 1 : 0);
            result = result * 31 + (forwardBlackCanMove ? 1 : 0);
            result = result * 31 + (forwardPendingClockMove ? 1 : 0);
            return result * 31 + (forwardPremoveEnabled ? 1 : 0);
        }

        @Override
        public String toString() {
            return "BoardConfiguration(forwardFlipped=" + forwardFlipped + ", forwardWhiteCanMove=" + forwardWhiteCanMove + ", forwardBlackCanMove="
                    + forwardBlackCanMove + ", forwardPendingClockMove=" + forwardPendingClockMove + ", forwardPremoveEnabled=" + forwardPremoveEnabled + ")";
        }
    }

    /**
     * Immutable pairing of a board with its configuration; neither can change after the entry is
     * built.
     */
    private static final class BoardEntry {
        private final BoardWidget board;
        private final BoardConfiguration configuration;

        public BoardEntry(BoardWidget board, BoardConfiguration configuration) {
            this.board = board;
            this.configuration = configuration;
        }

        public final BoardWidget getBoard() {
            return this.board;
        }

        public final BoardConfiguration getConfiguration() {
            return this.configuration;
        }
    }
}
