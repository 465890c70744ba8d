/*
 * Immutable player profile holding a name, federation, level, rating, rank, country and an
 * optional attachment list; writePlayerProfile serialises it. equals walks the fields in
 * declaration order and stops at the first mismatch. hashCode folds the fields in the same order
 * with the multiplier 31 and counts an absent attachment list as 0, so the two methods stay
 * consistent. Attachments are compared through AttachmentList.equals and so through the contained
 * list.
 */
package app.protocol.model;

import com.pelnoria.apeapp.core.query.QueryKt;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PlayerProfile {
    @NotNull
    private final String name;
    @NotNull
    private final String federation;
    private final int level;
    private final int rating;
    private final int rank;
    @NotNull
    private final String country;
    /**
     * Null means there is no attachment list at all, which the writer encodes as the bare header
     * -1. This differs from a present but empty list, which is written as header 0 followed by a
     * count of 0.
     */
    @Nullable
    private final AttachmentList attachments;

    @Nullable
    public final AttachmentList getAttachments() {
        return this.attachments;
    }

    @NotNull
    public final String getCountry() {
        return this.country;
    }

    public final int getRating() {
        return this.rating;
    }

    public final int getLevel() {
        return this.level;
    }

    @NotNull
    public final String getFederation() {
        return this.federation;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    public final int getRank() {
        return this.rank;
    }

    @NotNull
    public String toString() {
        // Arguments are passed in declaration order, which differs from the wire order used by
        // writePlayerProfile.
        return QueryKt.buildQuery(this.name, this.federation, this.level, this.rating, this.rank, this.country, this.attachments);
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PlayerProfile)) {
            return false;
        } else {
            PlayerProfile that = (PlayerProfile)other;
            if (!Intrinsics.areEqual(this.name, that.name)) {
                return false;
            } else if (!Intrinsics.areEqual(this.federation, that.federation)) {
                return false;
            } else if (this.level != that.level) {
                return false;
            } else if (this.rating != that.rating) {
                return false;
            } else if (this.rank != that.rank) {
                return false;
            } else if (!Intrinsics.areEqual(this.country, that.country)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.attachments, that.attachments);
            }
        }
    }

    public int hashCode() {
        // The int arithmetic wraps on overflow, which does no harm to hashing. Each field is
        // multiplied in before the next one, so swapping the values of two fields changes the
        // hash.
        int result = (((((this.name.hashCode() * 31 + this.federation.hashCode()) * 31 + this.level) * 31 + this.rating) * 31 + this.rank) * 31 + this.country.hashCode()) * 31;
        AttachmentList attachments = this.attachments;
        return result + (attachments == null ? 0 : attachments.hashCode());
    }

    /**
     * No range checks are applied to level, rating or rank; any int, including a negative one, is
     * stored as given.
     */
    public PlayerProfile(@NotNull String name, @NotNull String federation, int level, int rating, int rank, @NotNull String country, @Nullable AttachmentList attachments) {
        this.name = name;
        this.federation = federation;
        this.level = level;
        this.rating = rating;
        this.rank = rank;
        this.country = country;
        this.attachments = attachments;
    }
}
