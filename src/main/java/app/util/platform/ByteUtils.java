/*
 * Package-private helpers for hex encoding, converting int or long arrays to long[], and testing
 * for a byte prefix, plus nested holders for Android calls that depend on the API level. The
 * nested classes wrap MediaMetadataRetriever.setDataSource and the android.system.Os descriptor
 * calls, so callers must check Build.VERSION.SDK_INT against each holder's RequiresApi level
 * before using them.
 */
package app.util.platform;

import android.media.MediaDataSource;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.system.ErrnoException;
import android.system.Os;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.FileDescriptor;

/*package*/ class ByteUtils {

    @NonNull
    static String toHex(@NonNull byte[] bytes) {
        // Each byte becomes exactly two characters, so the capacity length * 2 is the final size
        // and the builder never has to grow.
        final StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // For a Byte argument the %02x conversion treats negative values as unsigned, so -1
            // prints as ff and 10 as 0a; the array {10, -1} yields "0aff".
            builder.append(String.format("%02x", bytes[i]));
        }
        return builder.toString();
    }

    @Nullable
    static long[] toLongArray(Object obj) {
        // The elements of an int[] are widened into a new array. A long[] is returned as the same
        // instance, not a copy, and anything else, including null, gives null.
        if (obj instanceof int[]) {
            final int[] ints = (int[]) obj;
            final long[] longs = new long[ints.length];
            for (int i = 0; i < ints.length; i++) {
                longs[i] = ints[i];
            }
            return longs;
        } else if (obj instanceof long[]) {
            return (long[]) obj;
        } else {
            return null;
        }
    }

    static boolean startsWith(@Nullable byte[] input, @Nullable byte[] prefix) {
        // If either array is null the result is false. An empty prefix with a non-null input gives
        // true, because the loop never runs.
        if (input != null && prefix != null) {
            if (input.length < prefix.length) {
                return false;
            }
            for (int i = 0; i < prefix.length; i++) {
                if (input[i] != prefix[i]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @RequiresApi(Build.VERSION_CODES.M)
    /*package*/ static class RetrieverSourceHelper {
        /**
         * Callers must run on API level M or later, as the RequiresApi mark on this holder states.
         */
        static void attachDataSource(
                @NonNull final MediaMetadataRetriever retriever,
                @NonNull final MediaDataSource dataSource
        ) {
            retriever.setDataSource(dataSource);
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    /*package*/ static class FileDescriptorOs {
        /**
         * Failures from the underlying close surface as ErrnoException rather than IOException.
         */
        static void closeDescriptor(@NonNull final FileDescriptor descriptor)
                throws ErrnoException {
            Os.close(descriptor);
        }

        /**
         * Returns a new descriptor that refers to the same open file; the caller owns it and must
         * close it, for example with closeDescriptor.
         */
        static FileDescriptor duplicateDescriptor(@NonNull final FileDescriptor descriptor)
                throws ErrnoException {
            return Os.dup(descriptor);
        }

        /**
         * Returns the resulting offset from the start of the file. whence takes one of the
         * OsConstants SEEK values, and failures surface as ErrnoException.
         */
        static long seekDescriptor(
                @NonNull final FileDescriptor descriptor,
                final long offset,
                final int whence
        ) throws ErrnoException {
            return Os.lseek(descriptor, offset, whence);
        }
    }
}
