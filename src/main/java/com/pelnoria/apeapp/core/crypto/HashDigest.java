/*
 * Base for message digests whose algorithm name a subclass supplies. newDigest creates a fresh
 * MessageDigest on each call, so no digest state is shared between calls. hash digests a whole
 * array at once. hashStream reads an InputStream in 4096-byte chunks, passes each chunk size to an
 * optional progress callback, and returns the digest together with the total byte count. Between
 * chunks it checks the calling coroutine's job, so cancelling that job stops the read loop.
 */
package com.pelnoria.apeapp.core.crypto;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.JobKt;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public abstract class HashDigest {

    public static final class HashResult {
        private final byte[] digest;
        private final long length;

        public HashResult(byte[] digest, long length) {
            this.digest = digest;
            this.length = length;
        }

        public final byte[] getDigest() {
            return this.digest;
        }
    }

    public abstract String algorithm();

    /**
     * Bridge for default arguments: bit 2 of mask means progress was left out, so it becomes null;
     * a non-null handler is rejected.
     */
    public static Object hashStream$default(HashDigest hashDigest, InputStream inputStream, Function1 progress, Continuation continuation, int mask, Object handler) throws IOException {
        if(handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: hash");
        }
        if((mask & 2) != 0) {
            progress = null;
        }
        return hashDigest.hashStream(inputStream, progress, continuation);
    }

    public final byte[] hash(byte[] data) {
        MessageDigest mDigest = newDigest();
        return mDigest.digest(data);
    }

    public final Object hashStream(InputStream inputStream, Function1<? super Integer, Unit> progress, Continuation<? super HashResult> continuation) throws IOException {
        MessageDigest newDigest = newDigest();
        byte[] buffer = new byte[4096];
        long total = 0;
        while(true) {
            int read = inputStream.read(buffer);
            // A read of 0 or -1 ends the loop. Example: 5000 bytes arrive as 4096 and then 904,
            // giving a total of 5000.
            if(read <= 0) {
                return new HashResult(newDigest.digest(), total);
            }
            // Stops with a cancellation if the calling coroutine is no longer active.
            JobKt.ensureActive(continuation.getContext());
            newDigest.update(buffer, 0, read);
            total += read;
            if(progress != null) {
                // Progress receives the size of this chunk, not the running total.
                progress.invoke(Boxing.boxInt(read));
            }
        }
    }

    public final MessageDigest newDigest() {
        try {
            // For an unknown algorithm name, the NoSuchAlgorithmException is rethrown without
            // being declared.
            return MessageDigest.getInstance(algorithm());
        } catch(Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
