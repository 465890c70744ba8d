/*
 * A path string treated as a value: equals, hashCode and toString all use only the path. Opening
 * goes through one static Opener shared by every instance. The default Opener throws
 * NotImplementedError, so a backend must call setImplementation before any open. Instances come
 * from Companion.of, because the one-argument constructor is private.
 */
package com.pelnoria.apeapp.core;

import java.io.FileNotFoundException;
import java.io.InputStream;

public final class AppUri {
    public static final Companion Companion = new Companion(null);
    /**
     * Throws NotImplementedError, which is an Error and not a FileNotFoundException, so callers
     * catching only the declared exception will not catch it.
     */
    private static Opener implementation = new Opener() {
        @Override
        public InputStream open(BaseComponent component, AppUri uri) throws FileNotFoundException {
            throw new kotlin.NotImplementedError("Uri.impl must be overriden by an app backend");
        }
    };
    private final String path;

    public interface Opener {
        InputStream open(BaseComponent baseComponent, AppUri uri) throws FileNotFoundException;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Replaces the opener for every AppUri at once, including instances that already exist,
         * since open reads the static field on each call.
         */
        public final void setImplementation(Opener opener) {
            AppUri.implementation = opener;
        }

        public final AppUri of(String path) {
            return new AppUri(path, null);
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    private AppUri(String path) {
        this.path = path;
    }

    public static final void setImplementation(Opener opener) {
        Companion.setImplementation(opener);
    }

    /**
     * Passes itself along so the opener can read the path through toString.
     */
    public final InputStream open(BaseComponent component) throws FileNotFoundException {
        return implementation.open(component, this);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        Class<?> cls = other != null ? other.getClass() : null;
        Class<?> cls2 = getClass();
        // Requires the exact same runtime class; a null argument gives a null class here and so
        // returns false.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(cls2, cls)) {
            return false;
        }
        if (kotlin.jvm.internal.Intrinsics.areEqual(this.path, ((AppUri) other).path)) {
            return true;
        }
        return false;
    }

    /**
     * Hashes only the path, which matches equals, so two AppUris with the same path collide as map
     * keys.
     */
    public int hashCode() {
        return this.path.hashCode();
    }

    public String toString() {
        return this.path;
    }

    public AppUri(String path, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(path);
    }
}
