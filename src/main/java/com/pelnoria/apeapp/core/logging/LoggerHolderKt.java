/*
 * Wraps the given logger in a new LoggerHolder.
 */
package com.pelnoria.apeapp.core.logging;

public final class LoggerHolderKt {
    public static final LoggerHolder createHolder(Logger logger) {
        return new LoggerHolder(logger);
    }
}
