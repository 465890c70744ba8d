/*
 * Moves log output off the calling thread. emit queues each formatted record under a lock. A
 * daemon worker thread, started in the constructor, takes records in order and hands them to the
 * subclass's write. Shutdown places a stop marker behind every queued record and joins the worker,
 * so records accepted before closing are still written, and later emits throw. An optional JVM
 * shutdown hook runs the same drain when the process exits.
 */
package com.pelnoria.apeapp.core.logging;

import com.pelnoria.apeapp.core.ProcessRunner;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.LinkedBlockingQueue;

public abstract class AsyncLogger extends BaseLogger {
    public static final AsyncLoggerCompanion Companion = new AsyncLoggerCompanion(null);

    private final LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<>();
    private final Object lock = new Object();

    private final Thread worker;
    /**
     * Guarded by lock; once true it stays true and emit rejects new records.
     */
    private boolean closed;
    private Thread shutdownHook;

    public AsyncLogger(boolean installShutdownHook) {
        // Kotlin thread arguments: started at once, daemon so it does not keep the JVM alive, no
        // custom class loader or name, and priority -1 meaning the default.
        worker = kotlin.concurrent.ThreadsKt.thread(true, true, null, null, -1, new kotlin.jvm.functions.Function0<Unit>() {
            @Override
            public Unit invoke() {
                runLoop();
                return Unit.INSTANCE;
            }

            public final void runLoop() {
                try {
                    while (true) {
                        Object next;

                        next = queue.take();

                        // The marker is queued last during shutdown, so reaching it means every
                        // earlier record has been written.
                        if (Intrinsics.areEqual(next, AsyncLoggerCompanion.StopMarker.INSTANCE)) return;

                        LogRecord record = (LogRecord) next;
                        write(record.getLevel(), record.getMessage());

                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the worker with the InterruptedException rethrown
                    // unchecked; records still queued are not written.
                    throw sneakyThrow(e);
                }
            }

        });
        if (installShutdownHook) {
            final AsyncLogger self = this;
            this.shutdownHook = new Thread(() -> runShutdownHook(self));
            ProcessRunner.INSTANCE.getRuntime().addShutdownHook(this.shutdownHook);
        }
    }

    private static final void runShutdownHook(AsyncLogger logger) {
        // Passes false because removing a shutdown hook while the JVM is already shutting down
        // throws IllegalStateException.
        logger.shutdown(false);
    }

    private final void shutdown(boolean removeHook) {
        // Holding the lock for the whole drain blocks concurrent emit calls until the worker has
        // finished; the worker never takes this lock, so the join cannot deadlock.
        synchronized (this.lock) {
            if (!this.closed) {
                this.closed = true;
                // On an explicit close the hook is removed, so the runtime no longer holds it or
                // runs it at exit.
                if (removeHook) {
                    Thread hook = this.shutdownHook;
                    if (hook != null) {
                        ProcessRunner.INSTANCE.getRuntime().removeShutdownHook(hook);
                        this.shutdownHook = (Thread) null;
                    }
                }

                this.queue.add(AsyncLoggerCompanion.StopMarker.INSTANCE);
                try {
                    this.worker.join();
                } catch (InterruptedException e) {
                    throw sneakyThrow(e);
                }
            }
        }

    }


    @Override
    public void close() {
        this.shutdown(true);
    }

    protected abstract void write(LogLevel level, String message);

    @Override
    protected final void emit(LogLevel level, String formattedMessage) {
        synchronized (this.lock) {
            if (this.closed) {
                throw new IllegalStateException("logger is closed".toString());
            } else {
                // Checking closed and enqueuing under the same lock keeps any record from landing
                // behind the stop marker.
                this.queue.add(new LogRecord(level, formattedMessage));
            }
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class AsyncLoggerCompanion {
        private AsyncLoggerCompanion() {
        }

        public AsyncLoggerCompanion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        private static final class StopMarker {
            /**
             * Sentinel compared with each queue item to end the worker loop.
             */
            public static final StopMarker INSTANCE = new StopMarker();
        }
    }
    private static final class LogRecord {
        private final LogLevel level;
        private final String message;

        public LogRecord(LogLevel level, String message) {
            this.level = level;
            this.message = message;
        }

        public final LogLevel getLevel() {
            return level;
        }

        public final String getMessage() {
            return message;
        }
    }


}
