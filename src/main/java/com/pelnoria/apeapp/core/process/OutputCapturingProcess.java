/*
 * Wraps a started Process and drains its stdout and stderr on daemon threads, passing each decoded
 * UTF-8 line to the matching handler. Stream and exit-code calls go straight to the wrapped
 * process. waitFor and destroy first act on the process, then join the reader threads and rethrow
 * any non-IO failure a reader hit. Because the readers pull from the same streams this class
 * exposes, a caller who also reads those streams competes with them for data.
 */
package com.pelnoria.apeapp.core.process;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.Charset;

/**
 * Reader threads start in the constructor, so output is consumed as soon as the wrapper exists.
 */
public final class OutputCapturingProcess extends Process {
    private final Process process;
    /**
     * Null when no handler was given for that stream, or after joinAndRethrow has joined the
     * thread.
     */
    private Thread stdoutThread;
    private Thread stderrThread;
    /**
     * Written by a reader thread and read after join, which orders the write before the read.
     */
    private Throwable stdoutError;
    private Throwable stderrError;

    /**
     * A null handler leaves its stream unread by this class, so a caller must drain it to keep the
     * child process from blocking on a full pipe.
     */
    public OutputCapturingProcess(final Process process, Function1<? super String, Unit> stdoutHandler, final Function1<? super String, Unit> stderrHandler) {
        this.process = process;

        final class StdoutReader extends Lambda<Unit> implements Function0<Unit> {
            StdoutReader() {
                super(0);
            }

            @Override
            public Unit invoke() {
                readLines();
                return Unit.INSTANCE;
            }

            public final void readLines() {
                try {
                    // Kotlin calls declare no checked exceptions; this keeps the IOException handler legal
                    if (false) {
                        throw (IOException) null;
                    }
                    // Goes through this class's override, which returns the wrapped process's
                    // stream.
                    InputStream inputStream = OutputCapturingProcess.this.getInputStream();
                    Charset defaultCharset = Charsets.UTF_8;
                    Charset charset = defaultCharset;
                    Reader reader = new InputStreamReader(inputStream, charset);
                    // forEachLine reads until end of stream, so the thread ends when the process
                    // closes stdout; a BufferedReader of 8192 chars wraps the decoder.
                    TextStreamsKt.forEachLine(reader instanceof BufferedReader ? (BufferedReader) reader : new BufferedReader(reader, 8192), new StdoutForwarder(stdoutHandler));
                } catch (IOException e) {
                } catch (Throwable th) {
                    // IOException is dropped by the handler above, so only other failures, such as
                    // one thrown by the line handler, are kept for rethrow.
                    OutputCapturingProcess.setStdoutError(OutputCapturingProcess.this, th);
                }
            }
        }
        if (stdoutHandler != null) {
            // Arguments are start=false, daemon=true, no context class loader, a name with the
            // process in it, and priority -1, which keeps the default; the daemon flag keeps a
            // stuck reader from holding the JVM open.
            this.stdoutThread = ThreadsKt.thread(false, true, (ClassLoader) null, "OutputCapturingProcess stdout " + process, -1, new StdoutReader());
        }

        final class StderrReader extends Lambda<Unit> implements Function0<Unit> {
            StderrReader() {
                super(0);
            }

            @Override
            public Unit invoke() {
                readLines();
                return Unit.INSTANCE;
            }

            public final void readLines() {
                try {
                    // Kotlin calls declare no checked exceptions; this keeps the IOException handler legal
                    if (false) {
                        throw (IOException) null;
                    }
                    InputStream errorStream = OutputCapturingProcess.this.getErrorStream();
                    Charset defaultCharset = Charsets.UTF_8;
                    Charset charset = defaultCharset;
                    Reader reader = new InputStreamReader(errorStream, charset);
                    // Same reading loop as stdout, on the error stream with its own handler.
                    TextStreamsKt.forEachLine(reader instanceof BufferedReader ? (BufferedReader) reader : new BufferedReader(reader, 8192), new StderrForwarder(stderrHandler));
                } catch (IOException e) {
                } catch (Throwable th) {
                    // Kept for joinAndRethrow; it is thrown only after any stdout error has been
                    // taken.
                    OutputCapturingProcess.setStderrError(OutputCapturingProcess.this, th);
                }
            }
        }
        if (stderrHandler != null) {
            this.stderrThread = ThreadsKt.thread(false, true, (ClassLoader) null, "OutputCapturingProcess stderr " + process, -1, new StderrReader());
        }
        // Threads are started only after both are built, so neither runs while the constructor is
        // still assigning fields.
        Thread thread = this.stdoutThread;
        if (thread != null) {
            thread.start();
        }
        Thread thread2 = this.stderrThread;
        if (thread2 != null) {
            thread2.start();
        }
    }

    public static final void setStdoutError(OutputCapturingProcess outputCapturingProcess, Throwable th) {
        outputCapturingProcess.stdoutError = th;
    }

    public static final void setStderrError(OutputCapturingProcess outputCapturingProcess, Throwable th) {
        outputCapturingProcess.stderrError = th;
    }

    /**
     * Joins stdout then stderr, nulls each so later calls skip joining, then throws at most one
     * stored error, stdout first. Example: if both readers failed, the first call throws the
     * stdout error and clears it, and the next call throws the stderr error.
     */
    private final void joinAndRethrow() {
        try {
            Thread thread = this.stdoutThread;
            if (thread != null) {
                thread.join();
            }
            this.stdoutThread = null;
            Thread thread2 = this.stderrThread;
            if (thread2 != null) {
                thread2.join();
            }
            this.stderrThread = null;
            Throwable th = this.stdoutError;
            if (th != null) {
                this.stdoutError = null;
                throw th;
            }
            Throwable th2 = this.stderrError;
            if (th2 == null) {
                return;
            }
            this.stderrError = null;
            throw th2;
        } catch (Throwable error) {
            // Rethrows the stored throwable unchanged, even a checked one, since this method
            // declares no exceptions.
            throw sneakyThrow(error);
        }
    }

    @Override
    public void destroy() {
        // Killing the process closes its streams, which ends the readers so the joins can return.
        this.process.destroy();
        joinAndRethrow();
    }

    @Override
    public int exitValue() {
        // Does not join the readers, so lines may still be arriving after this returns.
        return this.process.exitValue();
    }

    @Override
    public InputStream getErrorStream() {
        return this.process.getErrorStream();
    }

    @Override
    public InputStream getInputStream() {
        return this.process.getInputStream();
    }

    @Override
    public OutputStream getOutputStream() {
        return this.process.getOutputStream();
    }

    @Override
    public int waitFor() throws InterruptedException {
        // The process may exit before its last output is read; joining afterward ensures every
        // line has reached the handlers before the exit code is returned.
        int waitFor = this.process.waitFor();
        joinAndRethrow();
        return waitFor;
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
