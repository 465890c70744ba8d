/*
 * Decodes big-endian ints and longs, length-prefixed byte arrays and UTF-8 strings from a
 * ByteBuffer, moving past each value as it is read. Every variable-length value starts with a
 * four-byte size from readSize or readNullableSize. That size is checked against the bytes still
 * remaining before any data is touched, so a corrupt length fails with DecodeException. Values
 * must be read back in the order they were written, in the layout ByteWriter emits.
 */
package com.pelnoria.apeapp.core.codec;

import com.pelnoria.apeapp.core.io.ByteBufferKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Reads values from a byte body.
 */
public final class ByteReader {
    public static final Companion Companion = new Companion(null);
    private final ByteBuffer buffer;

    public ByteReader(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    /**
     * Wrapping a byte array gives a big-endian buffer, the same order ByteWriter's scratch buffer
     * uses.
     */
    public ByteReader(byte[] bytes) {
        this(ByteBuffer.wrap(bytes));
    }

    public final byte[] readBytes() throws DecodeException {
        int size = readSize();
        byte[] bytes = new byte[size];
        if (size > 0) {
            buffer.get(bytes);
        }
        return bytes;
    }

    public final ByteBuffer readByteBuffer() throws DecodeException {
        int size = readSize();
        // Returns a view over the same backing array rather than a copy, so later changes to that
        // array show through. It also means the source buffer must be array-backed for array() to
        // succeed.
        ByteBuffer result = ByteBuffer.wrap(buffer.array(), buffer.position(), size);
        ByteBufferKt.withPosition(buffer, buffer.position() + size);
        return result;
    }

    public final int readInt() {
        try {
            return buffer.getInt();
        } catch (BufferUnderflowException e) {
            // readInt declares no checked exception, so the DecodeException goes out through
            // sneakyThrow. The throw keyword only satisfies the compiler, because sneakyThrow
            // never returns.
            throw sneakyThrow(new DecodeException("buffer underflow", e));
        }
    }

    public final long readLong() throws DecodeException {
        try {
            return buffer.getLong();
        } catch (BufferUnderflowException e) {
            throw new DecodeException("buffer underflow", e);
        }
    }

    public final int readSize() throws DecodeException {
        int size = readInt();

        if (size < 0) throw new DecodeException("negative size", null, 2, null);
        // Checking against remaining() keeps readBytes from allocating a huge array for a corrupt
        // prefix; for example, a prefix of 10 with 6 bytes left fails here.
        if (size > buffer.remaining()) throw new DecodeException("max size exceeded", null, 2, null);

        return size;
    }

    public final int readNullableSize() throws DecodeException {
        int size = readInt();

        // -1 passes as the null marker, while -2 or below is rejected.
        if (size < -1) throw new DecodeException("negative size", null, 2, null);
        if (size > buffer.remaining()) throw new DecodeException("max size exceeded", null, 2, null);

        return size;
    }

    public final String readString() throws DecodeException {
        int size = readSize();
        if (size > 0) {
            String s = new String(buffer.array(), buffer.position(), size, kotlin.text.Charsets.UTF_8);
            ByteBufferKt.withPosition(buffer, buffer.position() + size);
            return s;
        }
        return "";
    }

    public final String readNullableString() throws DecodeException {
        int size = readNullableSize();
        if (size == -1) {
            return null;
        }
        if (size > 0) {
            String s = new String(buffer.array(), buffer.position(), size, kotlin.text.Charsets.UTF_8);
            ByteBufferKt.withPosition(buffer, buffer.position() + size);
            return s;
        }
        return "";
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
