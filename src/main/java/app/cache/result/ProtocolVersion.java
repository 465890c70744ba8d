/*
 * Enumerates protocol variants, each with a fixed 64-bit id and a gzipped flag. A private map from
 * id to constant is built once when the class loads.
 */
package app.cache.result;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public enum ProtocolVersion {
    V2(5173007226162536558L, false),
    V2_GZIPPED(1622841925440138518L, true);
    
    public static final Companion Companion = new Companion(null);
    private static final Map<Long, ProtocolVersion> BY_ID;
    private final boolean gzipped;
    private final long id;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        // Built in declaration order. If two constants shared an id, toMap would keep only the
        // later one, so ids must stay unique.
        ProtocolVersion[] values = values();
        Collection arrayList = new ArrayList(values.length);
        for (ProtocolVersion protocolVersion : values) {
            arrayList.add(TuplesKt.to(Long.valueOf(protocolVersion.id), protocolVersion));
        }
        BY_ID = MapsKt.toMap(arrayList);
    }

    private ProtocolVersion(long id, boolean gzipped) {
        this.id = id;
        this.gzipped = gzipped;
    }

    public final long getId() {
        return this.id;
    }
}
