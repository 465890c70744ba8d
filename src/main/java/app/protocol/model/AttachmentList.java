/*
 * Immutable wrapper around a list of attachments whose equality and hash delegate to the list
 * itself. Two wrappers therefore match when their lists hold equal attachments in the same order.
 */
package app.protocol.model;

import com.pelnoria.apeapp.core.query.QueryKt;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public final class AttachmentList {
    @NotNull
    private final List<Attachment> attachments;

    @NotNull
    public final List<Attachment> getAttachments() {
        return this.attachments;
    }

    @NotNull
    public String toString() {
        return QueryKt.buildQuery(this.attachments);
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AttachmentList)) {
            return false;
        } else {
            AttachmentList that = (AttachmentList)other;
            return Intrinsics.areEqual(this.attachments, that.attachments);
        }
    }

    public int hashCode() {
        return this.attachments.hashCode();
    }

    /**
     * The list reference is kept as passed; nothing here copies it or prevents later changes made
     * through it.
     */
    public AttachmentList(@NotNull List<Attachment> attachments) {
        this.attachments = attachments;
    }
}
