/*
 * Immutable pairing of a name with a byte payload, compared and hashed by content. equals requires
 * the exact same class and then compares the names and the array contents. hashCode combines the
 * name's hash with Arrays.hashCode of the bytes, so the two methods agree.
 */
package app.protocol.model;

import com.pelnoria.apeapp.core.HexDump;
import com.pelnoria.apeapp.core.query.QueryKt;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;

public final class Attachment {
    @NotNull
    private final String name;
    @NotNull
    private final byte[] data;

    @NotNull
    public final String getName() {
        return this.name;
    }

    @NotNull
    public final byte[] getData() {
        return this.data;
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else {
            // Comparing classes rather than using instanceof keeps equality symmetric; a null
            // other yields a null class and therefore false.
            Class otherClass = other == null ? null : other.getClass();
            if (!Intrinsics.areEqual(Attachment.class, otherClass)) {
                return false;
            } else {
                Attachment that = (Attachment)other;
                if (!Intrinsics.areEqual(this.name, that.name)) {
                    return false;
                } else {
                    return Arrays.equals(this.data, that.data);
                }
            }
        }
    }

    public int hashCode() {
        // Example: a name with hash 5 and data whose Arrays.hashCode is 7 gives 5 * 31 + 7 = 162.
        return this.name.hashCode() * 31 + Arrays.hashCode(this.data);
    }

    @NotNull
    public String toString() {
        return QueryKt.buildQuery(this.name, HexDump.toHex(this.data));
    }

    /**
     * The array is stored as given, so later changes to the caller's array show up in equals,
     * hashCode and getData.
     */
    public Attachment(@NotNull String name, @NotNull byte[] data) {
        this.name = name;
        this.data = data;
    }
}
