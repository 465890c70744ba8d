/*
 * Holds a numeric id together with the image bytes decoded by readPicture. hashCode mixes
 * Long.hashCode of the id with Arrays.hashCode of the bytes. toString prints the id followed by
 * every byte through Arrays.toString, so its output grows with the image size.
 */
package app.protocol.model;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;

public final class PlayerPicture {
    private final long fideId;
    @NotNull
    private final byte[] imageData;

    @NotNull
    public final byte[] getImageData() {
        return this.imageData;
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PlayerPicture)) {
            return false;
        } else {
            PlayerPicture that = (PlayerPicture)other;
            if (this.fideId != that.fideId) {
                return false;
            } else {
                return Intrinsics.areEqual(this.imageData, that.imageData);
            }
        }
    }

    public int hashCode() {
        return Long.hashCode(this.fideId) * 31 + Arrays.hashCode(this.imageData);
    }

    @NotNull
    public String toString() {
        return "PlayerPicture(fideId=" + this.fideId + ", imageData=" + Arrays.toString(this.imageData) + ')';
    }

    /**
     * The byte array is stored by reference, exactly as readPicture passes it on from readBytes.
     */
    public PlayerPicture(long fideId, @NotNull byte[] imageData) {
        this.fideId = fideId;
        this.imageData = imageData;
    }
}
