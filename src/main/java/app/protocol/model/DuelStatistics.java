/*
 * Holds two optional rating changes, one for each player taking the white side, as decoded by
 * readDuelStatistics. Either side may be null. equals compares both sides through
 * Intrinsics.areEqual, which tolerates null, and hashCode maps a null side to 0 so that it stays
 * consistent with equals.
 */
package app.protocol.model;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DuelStatistics {
    @Nullable
    private final RatingChange player1AsWhite;
    @Nullable
    private final RatingChange player2AsWhite;

    @Nullable
    public final RatingChange getPlayer1AsWhite() {
        return this.player1AsWhite;
    }

    @Nullable
    public final RatingChange getPlayer2AsWhite() {
        return this.player2AsWhite;
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof DuelStatistics)) {
            return false;
        } else {
            DuelStatistics that = (DuelStatistics)other;
            if (!Intrinsics.areEqual(this.player1AsWhite, that.player1AsWhite)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.player2AsWhite, that.player2AsWhite);
            }
        }
    }

    public int hashCode() {
        RatingChange first = this.player1AsWhite;
        // Example: with player1AsWhite hashing to 2 and player2AsWhite null, the result is 2 * 31
        // + 0 = 62.
        int result = (first == null ? 0 : first.hashCode()) * 31;
        RatingChange second = this.player2AsWhite;
        return result + (second == null ? 0 : second.hashCode());
    }

    @NotNull
    public String toString() {
        // The labels spell asWhite with a lowercase w, unlike the field names, so any text
        // matching on this output must use these exact labels.
        return "DuelStatistics(player1asWhite=" + this.player1AsWhite + ", player2asWhite=" + this.player2AsWhite + ')';
    }

    public DuelStatistics(@Nullable RatingChange player1AsWhite, @Nullable RatingChange player2AsWhite) {
        this.player1AsWhite = player1AsWhite;
        this.player2AsWhite = player2AsWhite;
    }
}
