/*
 * Rewrites every message with a transform before handing it to the delegate logger. Each level
 * wraps the caller's supplier in its own supplier class, so the original message and the transform
 * run only when the delegate invokes it. The string constructors use PrefixFormatter, which puts
 * the prefix, a colon and a space before each message.
 */
package com.pelnoria.apeapp.core.logging;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PrefixedLogger extends LoggerDelegate {
    /**
     * Applied to the message text each time a wrapped supplier is invoked.
     */
    private final Function1<String, String> transform;

    public PrefixedLogger(Logger delegate, Function1<? super String, String> transform) {
        super(delegate);
        this.transform = (Function1<String, String>) transform;
    }

    @Override
    public void warn(Function0<String> message) {
        // The supplier is wrapped here rather than invoked, which keeps logging lazy: a delegate
        // that drops the message never builds or transforms it.
        getDelegate().warn(new WarnMessage(message));
    }

    @Override
    public void info(Function0<String> message) {
        getDelegate().info(new InfoMessage(message));
    }

    @Override
    public void debug(Function0<String> message) {
        getDelegate().debug(new DebugMessage(message));
    }

    @Override
    public void trace(Function0<String> message) {
        getDelegate().trace(new TraceMessage(message));
    }

    public PrefixedLogger(Logger logger, String prefix) {
        this(logger, new PrefixFormatter(prefix));
    }

    /**
     * Uses Log2.INSTANCE as the delegate.
     */
    public PrefixedLogger(String prefix) {
        this(Log2.INSTANCE, prefix);
    }

    public final Function1<String, String> getTransform() {
        return transform;
    }
    final class WarnMessage extends Lambda<String> implements Function0<String> {
        private final Function0<String> message;

        WarnMessage(Function0<String> message) {
            super(0);
            this.message = message;
        }

        @Override
        public final String invoke() {
            // Builds the original message first, then passes it through the transform; the
            // delegate receives the result.
            return transform.invoke(message.invoke());
        }
    }

    final class InfoMessage extends Lambda<String> implements Function0<String> {
        private final Function0<String> message;

        InfoMessage(Function0<String> message) {
            super(0);
            this.message = message;
        }

        @Override
        public final String invoke() {
            return transform.invoke(message.invoke());
        }
    }

    final class DebugMessage extends Lambda<String> implements Function0<String> {
        private final Function0<String> message;

        DebugMessage(Function0<String> message) {
            super(0);
            this.message = message;
        }

        @Override
        public final String invoke() {
            return transform.invoke(message.invoke());
        }
    }

    final class TraceMessage extends Lambda<String> implements Function0<String> {
        private final Function0<String> message;

        TraceMessage(Function0<String> message) {
            super(0);
            this.message = message;
        }

        @Override
        public final String invoke() {
            return transform.invoke(message.invoke());
        }
    }

    static final class PrefixFormatter extends Lambda<String> implements Function1<String, String> {
        final String prefix;

        @Override
        public final String invoke(String msg) {
            // Example: prefix "net" and message "link up" give "net: link up".
            return (prefix + ": ") + msg;
        }

        PrefixFormatter(String prefix) {
            super(1);
            this.prefix = prefix;
        }
    }
}
