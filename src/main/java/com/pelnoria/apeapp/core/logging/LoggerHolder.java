package com.pelnoria.apeapp.core.logging;

/**
 * Holds the logger given at construction in a volatile field, so reads from any thread see it.
 */
public final class LoggerHolder {
    private volatile Logger logger;

    public LoggerHolder(Logger logger) {
        this.logger = logger;
    }

    public Logger getLogger() {
        return logger;
    }
}
