package com.pelnoria.apeapp.core.logging;

import f.m0.c.a;
import f.m0.c.l;
import f.m0.d.s;

/**
 * Wraps each message so transform is applied to its text, then forwards the wrapper to the same
 * level on the delegate.
 */
public final class PrefixedLogger extends LoggerDelegate {
    private final l<String, String> transform;

    public PrefixedLogger(Logger delegate, l<? super String, String> transform) {
        super(delegate);
        this.transform = (l<String, String>) transform;
    }

    @Override
    public void warn(a<String> message) {
        // The wrapper calls message.invoke and transform only when the delegate invokes it. A
        // delegate that never does skips both.
        getDelegate().warn(new WarnMessage(message));
    }

    @Override
    public void info(a<String> message) {
        getDelegate().info(new InfoMessage(message));
    }

    @Override
    public void debug(a<String> message) {
        getDelegate().debug(new DebugMessage(message));
    }

    @Override
    public void trace(a<String> message) {
        getDelegate().trace(new TraceMessage(message));
    }

    /**
     * The default transform yields "prefix: msg". For example, prefix "Net" and msg "up" give
     * "Net: up".
     */
    public PrefixedLogger(Logger logger, String prefix) {
        this(logger, new PrefixFormatter(prefix));
    }

    /**
     * Uses DefaultLogger.INSTANCE as the delegate.
     */
    public PrefixedLogger(String prefix) {
        this(DefaultLogger.INSTANCE, prefix);
    }

    public final l<String, String> getTransform() {
        return transform;
    }
    final class WarnMessage extends s<String> implements a<String> {
        private final a<String> message;

        WarnMessage(a<String> message) {
            super(0);
            this.message = message;
        }

        @Override
        public final String invoke() {
            // Nothing is cached, so every invoke repeats both the message call and transform.
            return transform.invoke(message.invoke());
        }
    }

    final class InfoMessage extends s<String> implements a<String> {
        private final a<String> message;

        InfoMessage(a<String> message) {
            super(0);
            this.message = message;
        }

        @Override
        public final String invoke() {
            return transform.invoke(message.invoke());
        }
    }

    final class DebugMessage extends s<String> implements a<String> {
        private final a<String> message;

        DebugMessage(a<String> message) {
            super(0);
            this.message = message;
        }

        @Override
        public final String invoke() {
            return transform.invoke(message.invoke());
        }
    }

    final class TraceMessage extends s<String> implements a<String> {
        private final a<String> message;

        TraceMessage(a<String> message) {
            super(0);
            this.message = message;
        }

        @Override
        public final String invoke() {
            return transform.invoke(message.invoke());
        }
    }

    static final class PrefixFormatter extends s<String> implements l<String, String> {
        final String prefix;

        @Override
        public final String invoke(String msg) {
            // A null prefix or msg becomes the text "null" through string concatenation.
            return (prefix + ": ") + msg;
        }

        PrefixFormatter(String prefix) {
            super(1);
            this.prefix = prefix;
        }
    }
}
