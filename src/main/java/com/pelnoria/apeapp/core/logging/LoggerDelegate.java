/*
 * Base for loggers that wrap another Logger, kept as the delegate.
 */
package com.pelnoria.apeapp.core.logging;

public abstract class LoggerDelegate implements Logger {
    private final Logger delegate;

    public LoggerDelegate(Logger delegate) {
        this.delegate = delegate;
    }

    public final Logger getDelegate() {
        return this.delegate;
    }

    /**
     * Does not close the delegate; its lifetime stays with whoever created it.
     */
    @Override
    public void close() {
    }

    @Override
    public void traceDefault() { Logger.Tracing.traceDefault(this); }



}
