/*
 * Enumerates result outcomes, each with a fixed 64-bit id plus success and gzip flags. An id is
 * resolved back to its constant through a map built once when the class loads.
 */
package app.cache.result;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public enum ResultStatus {
    /**
     * Only SUCCESS_GZIPPED is gzipped, and FAILURE is the only status that is not a success.
     */
    SUCCESS(3621794082953934323L, true, false),
    SUCCESS_GZIPPED(5584034899837140722L, true, true),
    FAILURE(6475340642163390365L, false, false);
    
    public static final Companion Companion = new Companion(null);
    /**
     * Filled by the static block below, which runs after the constants exist, so fromId works once
     * the class is initialized.
     */
    private static final Map<Long, ResultStatus> BY_ID;
    private final long id;
    private final boolean gzipped;
    private final boolean success;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final ResultStatus fromId(long id) {
            // An unknown id yields null from the map rather than an exception, so callers must
            // handle a missing status.
            return (ResultStatus) ResultStatus.BY_ID.get(Long.valueOf(id));
        }
    }

    static {
        // If two constants shared an id, toMap would keep the later one and the earlier could
        // never be looked up.
        ResultStatus[] values = values();
        Collection arrayList = new ArrayList(values.length);
        for (ResultStatus resultStatus : values) {
            arrayList.add(TuplesKt.to(Long.valueOf(resultStatus.id), resultStatus));
        }
        BY_ID = MapsKt.toMap(arrayList);
    }

    /**
     * Static form of Companion.fromId, for Kotlin callers (which see Companion as the nested class).
     */
    public static ResultStatus byId(long id) {
        return Companion.fromId(id);
    }

    private ResultStatus(long id, boolean success, boolean gzipped) {
        this.id = id;
        this.success = success;
        this.gzipped = gzipped;
    }

    public final long getId() {
        return this.id;
    }

    public final boolean isSuccess() {
        return this.success;
    }

    public final boolean isGzipped() {
        return this.gzipped;
    }
}
