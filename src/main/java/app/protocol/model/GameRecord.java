/*
 * Immutable record of a game's rank, its start, end and last update times, and its title, filled
 * in by readGameRecord. Equality checks every field, the primitives first and the title last.
 * hashCode folds the same five fields in the same order using the multiplier 31.
 */
package app.protocol.model;

import com.pelnoria.apeapp.core.query.QueryKt;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GameRecord {
    private final int rank;
    private final long startTime;
    private final long endTime;
    private final long updatedTime;
    @NotNull
    private final String title;

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    public int hashCode() {
        // Long.hashCode folds each long's high and low halves together, so times that differ only
        // in the upper 32 bits still change the hash. The int arithmetic wraps on overflow.
        return (((this.rank * 31 + Long.hashCode(this.startTime)) * 31 + Long.hashCode(this.endTime)) * 31 + Long.hashCode(this.updatedTime)) * 31 + this.title.hashCode();
    }

    public final long getUpdatedTime() {
        return this.updatedTime;
    }

    public final int getRank() {
        return this.rank;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    @NotNull
    public String toString() {
        return QueryKt.buildQuery(this.rank, this.startTime, this.endTime, this.updatedTime, this.title);
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else {
            // Any object that is not a GameRecord, including null, skips this block and reaches
            // the final false.
            if (other instanceof GameRecord) {
                GameRecord that = (GameRecord)other;
                if (this.rank != that.rank) {
                    return false;
                }

                if (this.startTime != that.startTime) {
                    return false;
                }

                if (this.endTime != that.endTime) {
                    return false;
                }

                if (this.updatedTime != that.updatedTime) {
                    return false;
                }

                if (Intrinsics.areEqual(this.title, that.title)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * No check ties startTime to endTime or updatedTime; the values are stored exactly as decoded.
     */
    public GameRecord(int rank, long startTime, long endTime, long updatedTime, @NotNull String title) {
        this.rank = rank;
        this.startTime = startTime;
        this.endTime = endTime;
        this.updatedTime = updatedTime;
        this.title = title;
    }
}
