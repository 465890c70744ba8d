/*
 * Immutable pair of flags saying whether white and black are each marked flagged, with equality
 * and hashing over both booleans so instances holding the same pair compare and hash alike.
 */
package com.dorsatec.acidapechess.core;

public final class GameResultFlagInfo {
    private final boolean whiteIsFlagged;
    private final boolean blackIsFlagged;

    public GameResultFlagInfo(boolean whiteIsFlagged, boolean blackIsFlagged) {
        this.whiteIsFlagged = whiteIsFlagged;
        this.blackIsFlagged = blackIsFlagged;
    }

    public final boolean getBlackIsFlagged() {
        return this.blackIsFlagged;
    }

    public final boolean getWhiteIsFlagged() {
        return this.whiteIsFlagged;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GameResultFlagInfo)) {
            return false;
        }
        GameResultFlagInfo gameResultFlagInfo = (GameResultFlagInfo) obj;
        return this.whiteIsFlagged == gameResultFlagInfo.whiteIsFlagged && this.blackIsFlagged == gameResultFlagInfo.blackIsFlagged;
    }

    @Override
    public int hashCode() {
        int whiteHash = this.whiteIsFlagged ? 1 : 0;
        int blackHash = this.blackIsFlagged ? 1 : 0;
        // Each flag maps to 0 or 1, so white flagged and black not gives 1*31+0 = 31; the four
        // possible pairs hash to 0, 1, 31 and 32, all distinct.
        return whiteHash * 31 + blackHash;
    }

    @Override
    public String toString() {
        return "GameResultFlagInfo(whiteIsFlagged=" + this.whiteIsFlagged + ", blackIsFlagged=" + this.blackIsFlagged + ")";
    }
}
