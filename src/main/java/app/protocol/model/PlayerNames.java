/*
 * Immutable group of three name strings, the third optional, written by writePlayerNames. Equality
 * compares primary, secondary and tertiary in that order, and Intrinsics.areEqual lets two null
 * tertiaries match. hashCode folds the same fields and counts a null tertiary as 0.
 */
package app.protocol.model;

import com.pelnoria.apeapp.core.query.QueryKt;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PlayerNames {
    @NotNull
    private final String primary;
    @NotNull
    private final String secondary;
    @Nullable
    private final String tertiary;

    @NotNull
    public final String getPrimary() {
        return this.primary;
    }

    @Nullable
    public final String getTertiary() {
        return this.tertiary;
    }

    @NotNull
    public final String getSecondary() {
        return this.secondary;
    }

    @NotNull
    public String toString() {
        return QueryKt.buildQuery(this.primary, this.secondary, this.tertiary);
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PlayerNames)) {
            return false;
        } else {
            PlayerNames that = (PlayerNames)other;
            if (!Intrinsics.areEqual(this.primary, that.primary)) {
                return false;
            } else if (!Intrinsics.areEqual(this.secondary, that.secondary)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.tertiary, that.tertiary);
            }
        }
    }

    public int hashCode() {
        // Example: hashes of 1 and 2 for primary and secondary with a null tertiary give (1 * 31 +
        // 2) * 31 + 0 = 1023.
        int result = (this.primary.hashCode() * 31 + this.secondary.hashCode()) * 31;
        String tertiary = this.tertiary;
        return result + (tertiary == null ? 0 : tertiary.hashCode());
    }

    /**
     * Only tertiary may be null; the codec writes primary and secondary with writeString and
     * tertiary with writeNullableString.
     */
    public PlayerNames(@NotNull String primary, @NotNull String secondary, @Nullable String tertiary) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }
}
