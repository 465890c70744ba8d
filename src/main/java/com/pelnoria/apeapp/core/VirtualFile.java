/*
 * Abstract file seen by the app, with a path and a length, created through a replaceable static
 * factory. The default factory throws NotImplementedError, so a backend must install its own with
 * replaceFactory or Companion.setFactory before any create call. Companion.create reads the
 * factory at call time, so a replacement applies to every later creation.
 */
package com.pelnoria.apeapp.core;

public abstract class VirtualFile {
    public static final Companion Companion = new Companion(null);
    /**
     * Shared by every caller in the process, so replacing it affects all code that creates files
     * afterwards.
     */
    private static VirtualFileFactory factory = new VirtualFileFactory() {
        @Override
        public VirtualFile create(BaseComponent owner, AppUri uri) {
            throw new kotlin.NotImplementedError("VirtualFile.impl must be overriden by an app backend");
        }
    };

    public static final VirtualFileFactory currentFactory() {
        return factory;
    }

    public static final void replaceFactory(VirtualFileFactory newFactory) {
        factory = newFactory;
    }

    public abstract String getPath();

    public abstract long getLength();

    public interface VirtualFileFactory {
        VirtualFile create(BaseComponent owner, AppUri uri);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final VirtualFileFactory getFactory() {
            return VirtualFile.currentFactory();
        }

        public final void setFactory(VirtualFileFactory iVirtualFileFactory) {
            VirtualFile.replaceFactory(iVirtualFileFactory);
        }

        public final VirtualFile create(BaseComponent owner, AppUri uri) {
            return getFactory().create(owner, uri);
        }
    }
}
