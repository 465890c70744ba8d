/*
 * Lazy initializer that answers whether the JVM has an interactive console, meaning
 * System.console() is non-null; ConsoleStreams uses it for its console flag.
 */
package com.pelnoria.apeapp.core;

final class ConsoleAvailability extends kotlin.jvm.internal.Lambda<Boolean> implements kotlin.jvm.functions.Function0<Boolean> {
    public static final ConsoleAvailability INSTance = new ConsoleAvailability();

    ConsoleAvailability() {
        super(0);
    }

    @Override
    public final Boolean invoke() {
        return Boolean.valueOf(System.console() != null);
    }
}
