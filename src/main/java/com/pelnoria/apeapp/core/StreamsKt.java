/*
 * Stream helpers. copyTo pumps bytes from an input stream to an output stream in fixed-size chunks
 * and reports the running total after each write. readBytes uses copyTo to collect a whole stream
 * into a byte array. Each $default variant replaces an omitted argument with 8192 when its bit is
 * set in the mask. Neither helper closes either stream.
 */
package com.pelnoria.apeapp.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamsKt {
    public static final long copyTo(InputStream inputStream, OutputStream out, int bufferSize, kotlin.jvm.functions.Function1<? super Long, kotlin.Unit> progress) {
        try {
            byte[] buffer = new byte[bufferSize];
            int read = inputStream.read(buffer);
            long total = 0;
            // A read of -1 ends the copy at end of stream; with a bufferSize of 0 every read
            // returns 0, so nothing is copied and 0 is returned.
            while (read > 0) {
                out.write(buffer, 0, read);
                long count = read;
                // progress receives the cumulative count, for example 8192 and then 8292 for
                // chunks of 8192 and 100 bytes.
                progress.invoke(Long.valueOf(count + total));
                total += count;
                read = inputStream.read(buffer);
            }
            return total;
        } catch (Throwable thrown) {
            // Any failure, an IOException included, leaves unchanged through rethrow, so this
            // method does not need to declare it.
            throw rethrow(thrown);
        }
    }

    public static long copyTo$default(InputStream inputStream, OutputStream outputStream, int bufferSize, kotlin.jvm.functions.Function1 progress, int mask, Object marker) {
        // Bit 2 of the mask stands for an omitted bufferSize.
        if ((mask & 2) != 0) {
            bufferSize = 8192;
        }
        return copyTo(inputStream, outputStream, bufferSize, progress);
    }

    public static final byte[] readBytes(InputStream inputStream, int initialSize, kotlin.jvm.functions.Function1<? super Long, kotlin.Unit> progress) throws IOException {
        // The starting capacity is whichever is larger, initialSize or the stream's available()
        // estimate.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(Math.max(initialSize, inputStream.available()));
        // Passes 0 with mask 2, so copyTo$default swaps in an 8192-byte buffer.
        copyTo$default(inputStream, byteArrayOutputStream, 0, progress, 2, null);
        return byteArrayOutputStream.toByteArray();
    }

    public static byte[] readBytes$default(InputStream inputStream, int initialSize, kotlin.jvm.functions.Function1 progress, int mask, Object marker) throws IOException {
        // Bit 1 of the mask stands for an omitted initialSize.
        if ((mask & 1) != 0) {
            initialSize = 8192;
        }
        return readBytes(inputStream, initialSize, progress);
    }

    // Rethrows any exception, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is. The
        // RuntimeException return type lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }
}
