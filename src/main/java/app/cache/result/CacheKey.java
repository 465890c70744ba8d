/*
 * Identifies a cached call by method name and argument list. A lazily computed byte payload rides
 * along but takes no part in equality, hashing or the stable hash. The memory cache uses the
 * stable hash to pick a bucket and then equals to tell keys apart within it, so both rely on the
 * same two fields.
 */
package app.cache.result;

import com.pelnoria.apeapp.core.StableHashable;
import com.pelnoria.apeapp.core.StableHashes;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class CacheKey implements StableHashable {
    private final Lazy<byte[]> deferred;
    private final List<?> args;
    private final String methodName;

    public CacheKey(String methodName, List<?> args, Lazy<byte[]> deferred) {
        this.methodName = methodName;
        this.args = args;
        this.deferred = deferred;
    }

    // Combines the method name and arguments; the lazy payload is not part of the identity.
    @Override
    public long stableHash() {
        // For example, a name hash of 2 and an args hash of 5 give 63*2+5 = 131. Long arithmetic
        // wraps on overflow.
        return ((63 * StableHashes.stableHashOf(this.methodName)) + StableHashes.stableHashOf(this.args));
    }

    public final List<?> getArgs() {
        return this.args;
    }

    public final String getMethodName() {
        return this.methodName;
    }

    public final Lazy<byte[]> getDeferred() {
        return this.deferred;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!Intrinsics.areEqual(CacheKey.class, obj != null ? obj.getClass() : null)) {
            return false;
        }
        CacheKey cacheKey = (CacheKey) obj;
        // Keys with different deferred payloads but equal name and args are equal, so a put with
        // one replaces the entry stored under the other.
        return Intrinsics.areEqual(this.methodName, cacheKey.methodName) && Intrinsics.areEqual(this.args, cacheKey.args);
    }

    @Override
    public int hashCode() {
        // Uses the platform hashCode of name and args, which is separate from stableHash and only
        // has to agree with equals.
        return (this.methodName.hashCode() * 31) + this.args.hashCode();
    }

    @Override
    public String toString() {
        return "CacheKey(method=" + this.methodName + ", args=" + this.args + ')';
    }
}
