/*
 * Reply message pairing a ResultStatus with a request id, an optional extra long and a payload.
 * toBytes serializes it, and the success and gzip queries delegate to the status.
 */
package app.cache.result;

import com.pelnoria.apeapp.core.codec.ByteWriter;

public final class Response {
    private final Long extra;
    private final byte[] payload;
    private final long requestId;
    private final ResultStatus status;

    public Response(ResultStatus status, long requestId, Long extra, byte[] payload) {
        this.status = status;
        this.requestId = requestId;
        this.extra = extra;
        this.payload = payload;
    }

    public final Long getExtra() {
        return this.extra;
    }

    public final long getRequestId() {
        return this.requestId;
    }

    public final byte[] getPayload() {
        return this.payload;
    }

    public final byte[] toBytes() {
        ByteWriter.Companion companion = ByteWriter.Companion;
        ByteWriter byteWriter = new ByteWriter();
        // The status is written as its 64-bit id, which ResultStatus.byId maps back to the
        // constant.
        byteWriter.writeLong(this.status.getId());
        byteWriter.writeLong(this.requestId);
        // The extra value is only written for a non-zero request id.
        if (this.requestId != 0) {
            // With requestId 0 the layout is status id, 0, payload; with requestId 42 it is status
            // id, 42, extra, payload. A reader must check the id before reading further.
            byteWriter.writeLong(this.extra);
        }
        byteWriter.writeBytes(this.payload);
        return byteWriter.toByteArray();
    }

    public final boolean isSuccess() {
        return this.status.isSuccess();
    }

    public final boolean isGzipped() {
        return this.status.isGzipped();
    }
}
