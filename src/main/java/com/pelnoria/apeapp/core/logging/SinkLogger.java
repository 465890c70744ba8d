/*
 * Sends formatted log lines to a console writer, prefixed with the application name and without
 * timestamps.
 */
package com.pelnoria.apeapp.core.logging;

import com.pelnoria.apeapp.core.ConsoleStreams;
import com.pelnoria.apeapp.core.ConsoleWriter;
import com.pelnoria.apeapp.core.ProcessRunner;

/**
 * A logger that writes formatted lines to a {@link ConsoleWriter}.
 */
public final class SinkLogger extends BaseLogger {
    private final ConsoleWriter sink;

    public SinkLogger(ConsoleWriter sink) {
        this.sink = sink;
        setPrefix(ProcessRunner.INSTANCE.getAppName());
        setWithTimestamp(false);
    }

    @Override
    protected void emit(LogLevel level, String formattedMessage) {
        // The level is not used here; it only shaped the formatted line.
        sink.printMessage(formattedMessage);
    }
    public SinkLogger(ConsoleWriter stdout, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Default-argument constructor: bit 1 of mask substitutes the console's standard output as
        // the sink.
        this((mask & 1) != 0 ? ConsoleStreams.INSTANCE.getStdout() : stdout);
    }
}
