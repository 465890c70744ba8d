/*
 * Static helpers encode and decode the protocol model types with ByteReader and ByteWriter, each
 * taking the reader or writer as its first parameter. Most records travel as a header int followed
 * by a length-delimited payload. Readers read the int and treat -1 as null, then open a fresh
 * ByteReader over the payload from readByteBuffer so that nested fields cannot run past it.
 * Writers mirror this by building the payload in a separate ByteWriter, then writing the header
 * int and the toByteArray bytes to the outer writer. Nested values reuse the same helpers:
 * writePlayerProfile calls writeAttachmentList, which calls writeAttachments and writeAttachment,
 * and readDuelStatistics calls readRatingChange twice.
 */
package app.api.client;

import com.pelnoria.apeapp.core.codec.ByteReader;
import com.pelnoria.apeapp.core.codec.ByteWriter;
import com.pelnoria.apeapp.core.codec.DecodeException;

import app.protocol.model.Attachment;
import app.protocol.model.AttachmentList;
import app.protocol.model.DuelStatistics;
import app.protocol.model.GameRecord;
import app.protocol.model.PlayerNames;
import app.protocol.model.PlayerPicture;
import app.protocol.model.PlayerProfile;
import app.protocol.model.RatingChange;
import app.protocol.model.UpdateType;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;

public final class PacketCodecKt {
    public static final PlayerPicture readPicture(final ByteReader $this$readPicture) throws DecodeException {
        // The header int is only compared with -1; any other value, including 0, means a payload
        // follows.
        int size = $this$readPicture.readInt();
        // -1 marks an absent value
        if (size == -1) {
            return null;
        }
        // The payload is decoded through its own reader, so the long id and then the image bytes
        // are read from inside it rather than from the outer stream.
        ByteBuffer temp = $this$readPicture.readByteBuffer();
        ByteReader buffer = new ByteReader(temp);
        return new PlayerPicture(buffer.readLong(), buffer.readBytes());
    }

    public static final DuelStatistics readDuelStatistics(final ByteReader $this$readDuelStatistics) throws DecodeException {
        int size = $this$readDuelStatistics.readInt();
        if (size == -1) {
            return null;
        }
        ByteBuffer tmp = $this$readDuelStatistics.readByteBuffer();
        ByteReader buffer = new ByteReader(tmp);
        // Java evaluates arguments left to right, so the first nested rating change becomes
        // player1AsWhite and the second becomes player2AsWhite. Either may be null when its own
        // header is -1.
        return new DuelStatistics(readRatingChange(buffer), readRatingChange(buffer));
    }

    public static final RatingChange readRatingChange(final ByteReader $this$readRatingChange) throws DecodeException {

        int size = $this$readRatingChange.readInt();
        if (size == -1) {
            return null;
        }
        ByteBuffer tmp = $this$readRatingChange.readByteBuffer();
        ByteReader buffer = new ByteReader(tmp);
        // The wire order is equal, minus, plus, but the constructor takes plus, equal, minus. For
        // a payload of 4, 1, 7 the result has plus 7, equal 4 and minus 1.
        int equal = buffer.readInt();
        int minus = buffer.readInt();
        int plus = buffer.readInt();
        return new RatingChange(plus, equal, minus);
    }

    public static final UpdateType readUpdateType(final ByteReader $this$readUpdateType) throws DecodeException {
        String name = $this$readUpdateType.readString();
        UpdateType type;
        // Branches on the string's hashCode and then confirms with equals, so a different string
        // that shares a hash still falls through to the exception. Matching is exact and
        // case-sensitive.
        switch (name.hashCode()) {
            case -1901282887:
                if (name.equals("MANDATORY")) {
                    type = UpdateType.MANDATORY;
                    return type;
                }
                break;
            case 2402104:
                if (name.equals("NONE")) {
                    type = UpdateType.NONE;
                    return type;
                }
                break;
            case 703609696:
                if (name.equals("OPTIONAL")) {
                    type = UpdateType.OPTIONAL;
                    return type;
                }
        }
            // Any unrecognised name ends decoding with a DecodeException that carries the name
            // that was read.
            throw new DecodeException("enum com.pelnoria.aacservice.interfaces.UpdateType has no member named \"" + name + '"', (Throwable)null, 2, (DefaultConstructorMarker)null);
    }

    public static final GameRecord readGameRecord(final ByteReader $this$readGameRecord) throws DecodeException {
        // The header int is read and discarded without a -1 check, so this reader always returns a
        // record and expects a payload to follow.
        $this$readGameRecord.readInt();

        ByteBuffer temp = $this$readGameRecord.readByteBuffer();

        ByteReader buffer = new ByteReader(temp);

        // Fields are read in the wire order title, updatedTime, rank, endTime, startTime, which
        // differs from the constructor's parameter order. Reordering these reads changes which
        // value lands in which field.
        String title = buffer.readString();
        long updatedTime = buffer.readLong();
        int rank = buffer.readInt();
        long endTime = buffer.readLong();
        long startTime = buffer.readLong();
        return new GameRecord(rank, startTime, endTime, updatedTime, title);
    }

    public static final void writeAttachments(final ByteWriter $this$writeAttachments, final List<Attachment> attachments) {
        // Writes the element count first, then each attachment with its own header and payload; an
        // empty list writes only 0. There is no null marker at this level, so the list itself must
        // be non-null.
        $this$writeAttachments.writeInt(attachments.size());
        Iterator<Attachment> iterator = attachments.iterator();

        while(iterator.hasNext()) {
            Attachment a = iterator.next();
            writeAttachment($this$writeAttachments, a);
        }

    }

    public static final void writeAttachmentList(final ByteWriter $this$writeAttachmentList, final AttachmentList attachmentList) {

        // A null list is written as the bare header -1 with no payload, matching the absent marker
        // the readers test for.
        if (attachmentList == null) {
            $this$writeAttachmentList.writeInt(-1);
        } else {
            // The list body is built in a separate writer so that its full bytes can be appended
            // after the header value 0.
            ByteWriter buffer = new ByteWriter();
            writeAttachments(buffer, attachmentList.getAttachments());
            $this$writeAttachmentList.writeInt(0);
            $this$writeAttachmentList.writeBytes(buffer.toByteArray());
        }

    }

    public static final void writePlayerProfile(final ByteWriter $this$writePlayerProfile, final PlayerProfile v) {
        // The wire order is country, rating, level, federation, name, rank, then the attachment
        // list; a reader must consume the fields in exactly that order.
        ByteWriter buffer = new ByteWriter();
        buffer.writeString(v.getCountry());
        buffer.writeInt(v.getRating());
        buffer.writeInt(v.getLevel());
        buffer.writeString(v.getFederation());
        buffer.writeString(v.getName());
        buffer.writeInt(v.getRank());
        writeAttachmentList(buffer, v.getAttachments());
        // This writer uses the header value 81 where the other writers in this class use 0.
        $this$writePlayerProfile.writeInt(81);
        $this$writePlayerProfile.writeBytes(buffer.toByteArray());
    }

    public static final void writeAttachment(final ByteWriter $this$writeAttachment, final Attachment v) {
        ByteWriter buffer = new ByteWriter();
        buffer.writeString(v.getName());
        buffer.writeBytes(v.getData());
        $this$writeAttachment.writeInt(0);
        $this$writeAttachment.writeBytes(buffer.toByteArray());
    }

    public static final void writePlayerNames(final ByteWriter $this$writePlayerNames, final PlayerNames v) {
        ByteWriter buffer = new ByteWriter();
        buffer.writeString(v.getPrimary());
        // The tertiary name goes through writeNullableString and sits between primary and
        // secondary on the wire, an order that differs from the constructor's primary, secondary,
        // tertiary.
        buffer.writeNullableString(v.getTertiary());
        buffer.writeString(v.getSecondary());
        $this$writePlayerNames.writeInt(0);
        $this$writePlayerNames.writeBytes(buffer.toByteArray());
    }
}
