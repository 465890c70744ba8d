/*
 * Logger that discards every message without invoking its supplier, so no message text is ever
 * built. traceDefault ends in the empty trace, and close does nothing. A single INSTANCE is
 * shared.
 */
package com.pelnoria.apeapp.core.logging;

import kotlin.jvm.functions.Function0;

public final class NoOpLogger implements Logger {
    public static final NoOpLogger INSTANCE = new NoOpLogger();
    private static LogLevel level = LogLevel.Companion.getDefault();

    private NoOpLogger() {
    }

    @Override
    public void warn(Function0<String> message) {
    }

    @Override
    public void info(Function0<String> message) {
    }

    @Override
    public void debug(Function0<String> message) {
    }

    @Override
    public void trace(Function0<String> message) {
    }

    @Override
    public void traceDefault() {
        Logger.Tracing.traceDefault(this);
    }

    @Override
    public void close() {
    }
}
