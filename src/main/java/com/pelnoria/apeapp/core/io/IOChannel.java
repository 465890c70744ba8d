/*
 * Runs a two-way message channel over a MessageStream using two threads. A reader pulls messages
 * until end of input or an I/O error and publishes each on onRead. A writer drains a queue, writes
 * and flushes each message, then publishes it on onWrite. Callers enqueue with write, subscribe to
 * the observables, and must call start2 once to launch both threads. The state moves from INITIAL
 * to RUNNING to CLOSED through atomic compare-and-set, so close acts only once; it interrupts the
 * writer, which then closes the stream, and fires onClosed.
 */
package com.pelnoria.apeapp.core.io;

import com.pelnoria.apeapp.core.HexDump;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.events.Observable;
import com.pelnoria.apeapp.core.logging.Log2;
import com.pelnoria.apeapp.core.logging.Logger;
import com.pelnoria.apeapp.core.logging.LoggerHolder;
import com.pelnoria.apeapp.core.logging.LoggerHolderKt;
import com.pelnoria.apeapp.core.observable2.Disposable2;

import kotlin.Unit;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

public class IOChannel<I, O> implements Closeable, Disposable2 {
    @Override
    public Observable<Unit> getOnClosed() {
        return onClosed;
    }

    private enum ChannelState {
        INITIAL,
        RUNNING,
        CLOSED
    }

    private final String name;
    private final MessageStream<I, O> stream;
    private final LoggerHolder loggerProvider;
    private final AtomicReference<ChannelState> state = new AtomicReference(ChannelState.INITIAL);
    /**
     * Unbounded, so write never blocks; messages still queued when the writer stops are never
     * sent.
     */
    private final LinkedBlockingQueue<O> writeQueue = new LinkedBlockingQueue();

    private final Observable<I> onRead = new Observable<I>();
    private final Observable<O> onWrite = new Observable<O>();
    private final Observable<Unit> onClosed = new Observable<Unit>();

    /**
     * Assigned in start2 before either thread runs, because close, which the reader thread can
     * call, interrupts it.
     */
    private Thread writer;

    public IOChannel(String name, MessageStream<? extends I, ? super O> stream, Logger logger) {
        this.name = name;
        this.stream = (MessageStream<I, O>) stream;
        this.loggerProvider = LoggerHolderKt.createHolder(logger);
    }

    public IOChannel(String name, MessageStream stream, Logger logger, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Default-argument constructor: bit 4 of mask replaces the logger with Log2.INSTANCE.
        this(name, stream, (mask & 4) != 0 ? Log2.INSTANCE : logger);
    }

    public Logger getLogger() {
        return this.loggerProvider.getLogger();
    }

    private static final void readLoop(final IOChannel channel) {

        try {
            while (true) {
                Object msg = channel.stream.readLine();

                // A null message from readLine marks end of input; the reader then stops and
                // closes the channel.
                if (msg == null) {
                    channel.getLogger().warn(() -> channel.label() + " read EOF");
                    break;
                }


                channel.getLogger().trace(() -> channel.label() + " " + ("< " + channel.format(msg)));

                channel.onRead.invoke(msg);
            }
        } catch (IOException ex) {
            // The reader is never interrupted, so it waits in readLine until the stream returns or
            // throws; only an IOException ends the loop this way.
            channel.getLogger().info(() -> channel.label() + " " + ("read error: " + ex));
        }

        // Reached on both end of input and read error, so the remote side going away shuts the
        // whole channel down.
        channel.close();
    }

    private static final void writeLoop(final IOChannel channel) {
        while (true) {
            try {
                // take blocks until a message arrives; the interrupt from close is what breaks
                // this wait.
                Object msg = channel.writeQueue.take();

                try {
                    // lets the catch below compile; implementations may still raise IOException
                    if (false) {
                        throw (IOException) null;
                    }

                    channel.getLogger().trace(() -> channel.label() + " " + ("> " + channel.format(msg)));

                    channel.stream.write(msg);
                    channel.stream.flush();

                    channel.onWrite.invoke(msg);
                } catch (IOException ex) {
                    // A failed write is logged and skipped; the loop keeps serving later messages.
                    channel.getLogger().info(() -> channel.label() + " " + ("write error: " + ex));
                }
            } catch (InterruptedException ex) {
                channel.getLogger().warn(() -> channel.label() + " write thread interrupted");

                try {
                    // The stream is closed from the writer thread after the interrupt, so no write
                    // is in progress while it closes.
                    channel.stream.close();

                    channel.getLogger().trace(() -> channel.label() + " stream closed");
                } catch (IOException cex) {
                    channel.getLogger().info(() -> channel.label() + " " + ("cannot close stream: " + cex));
                }

                // Usually close has already moved the state to CLOSED, so this call returns at
                // once; it acts only when the interrupt came from elsewhere.
                channel.close();
                return;
            }
        }


    }

    private final String format(Object value) {
        // Byte arrays are shown as hex; everything else goes through toString.
        if (value instanceof byte[]) {
            return HexDump.toHex((byte[]) value);
        } else {
            return value.toString();
        }
    }

    public final void write(O message) {

        // LinkedBlockingQueue rejects null, so write(null) throws NullPointerException.
        this.writeQueue.add(message);
    }

    public final String label() {
        return "[iochannel " + this.name + "]";
    }

    @Override
    public void close() {
        // Only the first call made while RUNNING proceeds; calls before start2 or after closing do
        // nothing.
        if (!this.state.compareAndSet(ChannelState.RUNNING, ChannelState.CLOSED)) return;

        getLogger().trace(() -> label() + " " + ("closing from thread " + Thread.currentThread().getName()));

        Thread writer = this.writer;

        writer.interrupt();

        EmittersKt.emitUnit(this.getOnClosed());
    }

    public final Observable<I> getOnRead() {
        return this.onRead;
    }

    public final Observable<O> getOnWrite() {
        return this.onWrite;
    }

    public final void start2() {
        // Second and later calls throw, and so does a call after close, since the state is no
        // longer INITIAL.
        if (!this.state.compareAndSet(ChannelState.INITIAL, ChannelState.RUNNING)) {
            throw new IllegalStateException("IOChannel already started");
        } else {
            final IOChannel<I, O> channel = this;
            Thread reader = new Thread((Runnable) (() -> readLoop(channel)),
                    "iochannel:" + this.name + ":read");
            this.writer = new Thread((Runnable) (() -> writeLoop(channel)),
                    "iochannel:" + this.name + ":write");

            Thread writerLocal;

            reader.start();

            writerLocal = this.writer;

            writerLocal.start();
            this.state.compareAndSet(ChannelState.INITIAL, ChannelState.RUNNING);
        }
    }

}
