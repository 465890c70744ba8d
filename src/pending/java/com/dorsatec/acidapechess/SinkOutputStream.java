/*
 * An OutputStream that forwards single-byte writes, array writes and close() to a PipeBuffer. It
 * adds no buffering or checks of its own, so errors come from the buffer itself.
 */
package com.dorsatec.acidapechess;

import java.io.IOException;
import java.io.OutputStream;

public class SinkOutputStream extends OutputStream {

    private final PipeBuffer sink;

    public SinkOutputStream(PipeBuffer sink) {
        this.sink = sink;
    }

    @Override
    public void close() {
        // Closes only the buffer's output side, through closeOutput().
        this.sink.closeOutput();
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        this.sink.writeBytes(buffer, offset, length);
    }

    @Override
    public void write(int b) throws IOException {
        this.sink.writeByte(b);
    }
}
