package com.pelnoria.apeapp.core.logging;

import f.m0.c.a;

/**
 * Shared singleton. Each level drops the message without invoking it, and close does nothing.
 */
public final class NoOpLogger implements Logger {
    public static final NoOpLogger INSTANCE = new NoOpLogger();
    private static LogLevel level = LogLevel.Companion.getDefault();

    private NoOpLogger() {
    }

    @Override
    public void warn(a<String> message) {
    }

    @Override
    public void info(a<String> message) {
    }

    @Override
    public void debug(a<String> message) {
    }

    @Override
    public void trace(a<String> message) {
    }

    @Override
    public void traceDefault() {
        // Ends in this class's empty trace, so nothing is produced.
        Logger.Tracing.traceDefault(this);
    }

    @Override
    public void close() {
    }
}
