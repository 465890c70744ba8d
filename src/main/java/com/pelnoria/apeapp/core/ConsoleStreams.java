package com.pelnoria.apeapp.core;

/**
 * Singleton holding ConsoleWriter wrappers for standard output and standard error, created once
 * when the class loads and shared by all callers. It also holds a console-availability flag that
 * is computed only on first access.
 */
public final class ConsoleStreams {
    public static final ConsoleStreams INSTANCE = new ConsoleStreams();
    private static final ConsoleWriter stdout = new ConsoleWriter(System.out);
    private static final ConsoleWriter stderr = new ConsoleWriter(System.err);
    private static final kotlin.Lazy console$delegate = kotlin.LazyKt.lazy(ConsoleAvailability.INSTance);

    private ConsoleStreams() {
    }

    public final ConsoleWriter getStdout() {
        return stdout;
    }

    public final ConsoleWriter getStderr() {
        return stderr;
    }
}
