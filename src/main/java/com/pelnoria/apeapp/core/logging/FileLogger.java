/*
 * Writes each queued log line to a file, flushing after every line so output reaches the file as
 * records are drained.
 */
package com.pelnoria.apeapp.core.logging;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;

public class FileLogger extends AsyncLogger {

    private final File file;
    private final boolean append;
    private final PrintWriter writer;

    public FileLogger(File file, boolean append, boolean installShutdownHook) throws FileNotFoundException {
        super(installShutdownHook);
        this.file = file;
        this.append = append;
        // FileOutputStream opens the file for appending or truncates it, and throws
        // FileNotFoundException if it cannot be opened.
        this.writer = new PrintWriter(new FileOutputStream(this.file, this.append));
    }

    @Override
    protected void write(LogLevel level, String formattedMessage) {
        this.writer.println(formattedMessage);
        this.writer.flush();
    }

    @Override
    public void close() {
        // The queue is drained and the worker joined before the writer closes, so no write reaches
        // a closed writer.
        super.close();
        this.writer.close();
    }
    public FileLogger(File file, boolean append, boolean installShutdownHook, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) throws FileNotFoundException {
        // Default-argument constructor: bit 2 forces append and bit 4 forces the shutdown hook;
        // mask 6 sets both to true.
        this(file, (mask & 2) != 0 ? true : append, (mask & 4) != 0 ? true : installShutdownHook);
    }
}
