/*
 * Final-field value pairing a Position with its best Move, a Wdl verdict, an int dtz and an
 * optional Integer dtm. Equality, hashing and toString all cover these five fields in the same
 * order.
 */
package com.dorsatec.acidapechess.egtb;

import app.chess.board.Move;
import app.chess.board.Position;

import kotlin.jvm.internal.Intrinsics;

public final class EgtbResult {
    private final Move bestMove;
    private final int dtz;
    /**
     * dtm is the only field that equals and hashCode treat as nullable. hashCode calls position,
     * bestMove and wdl directly, so those three must be non-null before the object is hashed.
     */
    private final Integer dtm;
    private final Position position;
    private final Wdl wdl;

    public EgtbResult(Position position, Move bestMove, Wdl wdl, int dtz, Integer dtm) {
        this.position = position;
        this.bestMove = bestMove;
        this.wdl = wdl;
        this.dtz = dtz;
        this.dtm = dtm;
    }

    public final Move getBestMove() {
        return this.bestMove;
    }

    public final int getDtz() {
        return this.dtz;
    }

    public final Position getPosition() {
        return this.position;
    }

    public final Wdl getWdl() {
        return this.wdl;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EgtbResult)) {
            return false;
        }
        EgtbResult otherResult = (EgtbResult) other;
        if (!Intrinsics.areEqual(this.position, otherResult.position)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.bestMove, otherResult.bestMove)) {
            return false;
        } else if (this.wdl != otherResult.wdl) {
            return false;
        } else if (this.dtz != otherResult.dtz) {
            return false;
        } else if (!Intrinsics.areEqual(this.dtm, otherResult.dtm)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Fields are chained with the usual 31 multiplier in the order position, bestMove, wdl,
        // dtz, then dtm. A null dtm adds 0, so a result with dtm null and one with dtm 0 (Integer
        // hash 0) share a hash code, but equals still tells them apart.
        int result = (((this.position.hashCode() * 31 + this.bestMove.hashCode()) * 31 + this.wdl.hashCode()) * 31 + this.dtz) * 31;
        Integer dtm = this.dtm;
        if (dtm == null) {
            result += 0;
        } else {
            result += dtm.hashCode();
        }

        return result;
    }

    @Override
    public String toString() {
        Position position = this.position;
        Move bestMove = this.bestMove;
        Wdl wdl = this.wdl;
        int dtz = this.dtz;
        Integer dtm = this.dtm;
        StringBuilder builder = new StringBuilder();
        builder.append("EgtbResult(position=" + position + ", bestMove=" + bestMove + ", wdl=" + wdl + ", dtz=" + dtz + ", dtm=" + dtm + ")");
        return builder.toString();
    }
}
