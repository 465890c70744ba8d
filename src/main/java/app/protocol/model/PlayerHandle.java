/*
 * Wraps a board Position so that it can serve as a key. stableHash and hashCode come from the
 * position's computeHash, and equals requires the exact PlayerHandle class before deferring to
 * equalsPosition. describe and toString pass straight through to the position.
 */
package app.protocol.model;

import com.pelnoria.apeapp.core.Describable;
import com.pelnoria.apeapp.core.StableHashable;

import app.chess.board.Position;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Identity rests on the wrapped Position. Positions that equalsPosition treats as one must share
 * computeHash, or hashed collections break.
 */
public final class PlayerHandle  implements StableHashable, Describable {
    @NotNull
    private final Position player;

    @Override
    public long stableHash() {
        return this.player.computeHash();
    }

    @Override
    @NotNull
    public String describe() {
        return this.player.describe();
    }

    @NotNull
    public final Position getPlayer() {
        return this.player;
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else {
            // Comparing exact classes keeps equality symmetric; a null other gives a null class
            // and therefore false.
            Class otherClass = other == null ? null : other.getClass();
            if (!Intrinsics.areEqual(PlayerHandle.class, otherClass)) {
                return false;
            } else {
                PlayerHandle that = (PlayerHandle)other;
                return this.player.equalsPosition(that.player);
            }
        }
    }

    public int hashCode() {
        // The cast keeps only the low 32 bits of the 64-bit stable hash, so handles whose hashes
        // differ only in the high bits collide here while stableHash still tells them apart.
        return (int) this.stableHash();
    }

    @NotNull
    public String toString() {
        return this.player.toString();
    }

    public PlayerHandle(@NotNull Position player) {
        this.player = player;
    }
}
