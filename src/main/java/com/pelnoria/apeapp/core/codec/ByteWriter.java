/*
 * Builds a byte array in the layout ByteReader reads: ints and longs as big-endian fixed-width
 * values, and byte arrays and UTF-8 strings as a four-byte length followed by the data. Nullable
 * byte data uses a length of -1 for null. Output accumulates in an in-memory stream until
 * toByteArray copies it out.
 */
package com.pelnoria.apeapp.core.codec;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public final class ByteWriter {
    public static final Companion Companion = new Companion(null);
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    /**
     * Scratch space reused by writeInt and writeLong. Absolute puts at index 0 leave its position
     * untouched, so no reset is needed between calls.
     */
    private final ByteBuffer buffer = ByteBuffer.allocate(8);

    public final byte[] toByteArray() {
        return this.bytes.toByteArray();
    }

    public final void writeByte(byte b) {
        this.bytes.write(b);
    }

    public final void writeInt(int value) {
        this.buffer.putInt(0, value);
        this.bytes.write(this.buffer.array(), 0, 4);
    }

    public final void writeLong(long value) {
        this.buffer.putLong(0, value);
        this.bytes.write(this.buffer.array(), 0, 8);
    }

    public final void writeString(String str) {
        Charset charset = kotlin.text.Charsets.UTF_8;
        // Example: "ab" becomes the bytes 00 00 00 02 61 62 once writeBytes adds the length.
        byte[] bytes2 = str.getBytes(charset);
        writeBytes(bytes2);
    }

    public final void writeBytes(byte[] data) {
        try {
            writeInt(data.length);
            this.bytes.write(data);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Nullable longs use a one-byte flag instead of a -1 length: 0 for null, or 1 followed by the
     * eight value bytes.
     */
    public final void writeNullableLong(Long value) {
        if (value == null) {
            writeByte((byte) 0);
            return;
        }
        writeByte((byte) 1);
        writeLong(value.longValue());
    }

    public final void writeNullableString(String str) {
        byte[] data = null;
        if (str != null) {
            data = str.getBytes(kotlin.text.Charsets.UTF_8);
        }
        writeNullableBytes(data);
    }

    public final void writeNullableBytes(byte[] data) {
        if (data == null) {
            writeInt(-1);
        } else {
            writeBytes(data);
        }
    }

    /**
     * Throws a checked exception without declaring it.
     */
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
