/*
 * Holds a Position, the Move played from it and the Companion draw that could be claimed before
 * that move, as one immutable value. equals compares the position and the move with null-aware
 * checks and the draw type by identity. hashCode folds the three field hashes together with the
 * usual multiplier of 31.
 */
package app.chess.board;

/**
 * Summarizes a [Position] before a [Move] and the corresponding claimable draw, if any
 */
public final class OpeningIndex {
    private final Position position;
    private final Move move;
    private final Companion drawType;

    public OpeningIndex(Position position, Move move, Companion drawType) {
        this.position = position;
        this.move = move;
        this.drawType = drawType;
    }

    public final Position getPosition() {
        return this.position;
    }

    public final Companion getDrawType() {
        return this.drawType;
    }

    public final Move getMove() {
        return this.move;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OpeningIndex)) {
            return false;
        }
        OpeningIndex openingIndex = (OpeningIndex) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.position, openingIndex.position)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.move, openingIndex.move)) {
            return false;
        }
        // Enum constants are singletons, so comparing the draw type by reference is enough.
        return this.drawType == openingIndex.drawType;
    }

    @Override
    public int hashCode() {
        return (((this.position.hashCode() * 31) + this.move.hashCode()) * 31) + this.drawType.hashCode();
    }

    @Override
    public String toString() {
        return "ClaimableDrawBeforeNextMove(position=" + this.position + ", move=" + this.move + ", claimableDraw=" + this.drawType + ')';
    }
}
