/*
 * Fans each log call out to every logger in list order and passes the same message supplier to
 * each. That supplier may therefore be invoked once per logger that uses it. close closes each
 * logger in turn.
 */
package com.pelnoria.apeapp.core.logging;

import kotlin.jvm.functions.Function0;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public final class CompositeLogger implements Logger {
    private final List<Logger> loggers;
    private boolean enabled;
    private boolean active;
    private LogLevel level;

    public CompositeLogger(List<? extends Logger> loggers) {
        // Keeps the caller's list as given, so later changes to that list change which loggers
        // receive calls.
        this.loggers = (List<Logger>) loggers;
        this.level = LogLevel.Companion.getDefault();
        this.enabled = true;
        this.active = true;
    }

    @Override
    public void warn(Function0<String> message) {
        Iterator<Logger> it = loggers.iterator();
        while (it.hasNext()) {
            Logger next = it.next();
            next.warn(message);
        }
    }

    @Override
    public void info(Function0<String> message) {
        Iterator<Logger> it = loggers.iterator();
        while (it.hasNext()) {
            Logger next = it.next();
            next.info(message);
        }
    }

    @Override
    public void debug(Function0<String> message) {
        Iterator<Logger> it = loggers.iterator();
        while (it.hasNext()) {
            Logger next = it.next();
            next.debug(message);
        }
    }

    @Override
    public void trace(Function0<String> message) {
        Iterator<Logger> it = loggers.iterator();
        while (it.hasNext()) {
            Logger next = it.next();
            next.trace(message);
        }
    }

    @Override
    public void traceDefault() {
        // Goes through this logger's own trace, so every listed logger receives the "[trace]"
        // message.
        Logger.Tracing.traceDefault(this);
    }

    @Override
    public void close() throws IOException {
        // An IOException from one logger ends the loop and propagates, and the loggers after it
        // stay open.
        Iterator<Logger> it = loggers.iterator();
        while (it.hasNext()) {
            Logger next = it.next();
            next.close();
        }
    }
}
