/*
 * A value holder for a list of ManifestEntry items; its equality, hash and string form all depend
 * on that list alone.
 */
package app.manifest;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class Manifest {
    public static final Companion Companion = new Companion(null);
    private final List<ManifestEntry> entries;

    public Manifest(List<ManifestEntry> entries) {
        this.entries = entries;
    }

    public final List<ManifestEntry> getEntries() {
        return this.entries;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Manifest)) {
            return false;
        }
        Manifest that = (Manifest) other;
        // Intrinsics.areEqual is a null-safe equals, so two manifests match when their lists hold
        // equal entries in the same order, per the List equals contract.
        if (!Intrinsics.areEqual(this.entries, that.entries)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Under the List contract, equal lists give equal hash codes, which keeps hashCode
        // consistent with equals.
        int result = this.entries.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Manifest(entries=" + this.entries + ")";
    }

    public static final class Companion {

        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
