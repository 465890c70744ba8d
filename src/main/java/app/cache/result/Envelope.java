/*
 * Immutable message holding a timestamp, a flags bitmask, an optional correlation id, a name and a
 * byte payload, which toBytes writes in a fixed field order. The four-argument constructor stamps
 * the current time, while the five-argument one takes it explicitly. copy and copy$default build
 * modified instances, and the companion exposes the format version.
 */
package app.cache.result;

import com.pelnoria.apeapp.core.codec.ByteWriter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class Envelope {
    public static final Companion Companion = new Companion(null);
    /**
     * Set in flags when the envelope carries a correlation id (the cacheId of the entry being revalidated).
     */
    public static final int FLAG_CORRELATION_ID = 1;
    private static final int VERSION = 1;
    /**
     * Null when absent. Nothing in this class checks that it is set exactly when flags contains
     * FLAG_CORRELATION_ID.
     */
    private final Long correlationId;
    private final int flags;
    private final String name;
    private final byte[] payload;
    private final long timestamp;

    public Envelope(long timestamp, int flags, Long correlationId, String name, byte[] payload) {
        this.timestamp = timestamp;
        this.flags = flags;
        this.correlationId = correlationId;
        this.name = name;
        this.payload = payload;
    }

    // Bit set in defaults marks a parameter that keeps this envelope's value.
    public static Envelope copy$default(Envelope envelope, long timestamp, int flags, Long correlationId, String name, byte[] payload, int defaults, Object marker) {
        // For example, defaults 9 (1+8) keeps this envelope's timestamp and name and takes flags,
        // correlation id and payload from the arguments.
        if ((defaults & 1) != 0) {
            timestamp = envelope.timestamp;
        }
        if ((defaults & 2) != 0) {
            flags = envelope.flags;
        }
        if ((defaults & 4) != 0) {
            correlationId = envelope.correlationId;
        }
        if ((defaults & 8) != 0) {
            name = envelope.name;
        }
        if ((defaults & 16) != 0) {
            payload = envelope.payload;
        }
        return envelope.copy(timestamp, flags, correlationId, name, payload);
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final Long getCorrelationId() {
        return this.correlationId;
    }

    public final String getName() {
        return this.name;
    }

    public final byte[] getPayload() {
        return this.payload;
    }

    public final Envelope copy(long timestamp, int flags, Long correlationId, String name, byte[] payload) {
        return new Envelope(timestamp, flags, correlationId, name, payload);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Envelope)) {
            return false;
        }
        Envelope envelope = (Envelope) obj;
        return this.timestamp == envelope.timestamp && this.flags == envelope.flags && Intrinsics.areEqual(this.correlationId, envelope.correlationId) && Intrinsics.areEqual(this.name, envelope.name) && Intrinsics.areEqual(this.payload, envelope.payload);
    }

    @Override
    public int hashCode() {
        // Combines all five fields with the multiplier 31, and a null correlation id contributes
        // 0.
        int hashCode = ((Long.hashCode(this.timestamp) * 31) + this.flags) * 31;
        Long id = this.correlationId;
        return ((((hashCode + (id == null ? 0 : id.hashCode())) * 31) + this.name.hashCode()) * 31) + Arrays.hashCode(this.payload);
    }

    @Override
    public String toString() {
        // Prints only the name followed by empty parentheses, leaving out timestamp, flags,
        // correlation id and payload.
        return this.name + "()";
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final int getVersion() {
            // Always 1, and toBytes does not write it into its output.
            return Envelope.VERSION;
        }
    }

    public Envelope(String name, int flags, Long correlationId, byte[] payload) {
        // Takes the timestamp as epoch milliseconds from System.currentTimeMillis. The argument
        // order differs from the primary constructor, with name first and no timestamp.
        this(System.currentTimeMillis(), flags, correlationId, name, payload);
    }

    public final byte[] toBytes() {
        ByteWriter.Companion companion = ByteWriter.Companion;
        ByteWriter byteWriter = new ByteWriter();
        // The order is timestamp, flags, correlation id, name, payload, and a reader must consume
        // the fields in that same order. writeNullableLong is used so a null correlation id can be
        // written.
        byteWriter.writeLong(this.timestamp);
        byteWriter.writeInt(this.flags);
        byteWriter.writeNullableLong(this.correlationId);
        byteWriter.writeString(this.name);
        byteWriter.writeBytes(this.payload);
        return byteWriter.toByteArray();
    }
}
