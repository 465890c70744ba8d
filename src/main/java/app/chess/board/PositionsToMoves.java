/*
 * Turns a sequence of positions into the moves that connect each adjacent pair, asking each
 * position for its move to the next one.
 */
package app.chess.board;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

public final class PositionsToMoves {
    public static final List<Move> movesFromPositions(List<? extends Position> positions) {
        // Indices run from 0 to size - 2, so n positions give n - 1 moves; an empty or
        // single-element list gives an empty range and an empty result.
        Iterable<Integer> indices = new IntRange(0, CollectionsKt.getLastIndex(positions) + -1);
        ArrayList<Move> moves = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(indices, 10));
        Iterator<Integer> iterator = indices.iterator();
        while (iterator.hasNext()) {
            int index = ((IntIterator) iterator).nextInt();
            Move move = positions.get(index).getMoveTo(positions.get(index + 1));
            // A null from getMoveTo aborts the whole conversion, and no partial list is returned.
            if (move == null) {
                throw new UnsupportedOperationException("position list contains an invalid move");
            }
            moves.add(move);
        }
        return moves;
    }
}
