package com.pelnoria.apeapp.core.logging;

import kotlin.collections.CollectionsKt;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

/**
 * Process-wide logger that forwards every call to a single static delegate.
 */
public final class Log2 implements Logger {
    public static final Log2 INSTANCE;
    private static Logger delegate;


    @Override
    public void traceDefault() { getDelegate().traceDefault(); }


    @Override
    public void trace(kotlin.jvm.functions.Function0<String> msg) {
        getDelegate().trace(msg);
    }

    @Override
    public void debug(kotlin.jvm.functions.Function0<String> msg) {
        getDelegate().debug(msg);
    }

    @Override
    public void warn(kotlin.jvm.functions.Function0<String> msg) {
        getDelegate().warn(msg);
    }

    @Override
    public void info(kotlin.jvm.functions.Function0<String> msg) {
        getDelegate().info(msg);
    }


    /** {@inheritDoc} */
    @Override
    public void close() throws IOException {
        getDelegate().close();
    }

    // created lazily on first use
    public final Logger getDelegate() {
        Logger current = delegate;
        if (current != null) {
            return current;
        }
        // The fallback is a SinkLogger on the console's stdout.
        return delegate = new SinkLogger(null, 1, null);
    }

    /**
     * The previous delegate is closed before the new one is installed. If that close throws, the
     * old delegate stays and the IOException propagates unchecked.
     */
    public final void setDelegate(Logger value) {
        try {
            Closeable logger = delegate;
            if (logger != null) logger.close();
            delegate = value;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public final void setDelegates(List<? extends Logger> delegates) {
        int size = delegates.size();
        // An empty list installs NoOpLogger, and more than one installs a CompositeLogger over all
        // of them.
        this.setDelegate(size != 0 ? size != 1 ? new CompositeLogger(delegates) : CollectionsKt.L(delegates) : NoOpLogger.INSTANCE);
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private Log2() {
    }

    static {
        INSTANCE = new Log2();
    }
}
