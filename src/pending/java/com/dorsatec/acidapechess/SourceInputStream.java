/*
 * An InputStream that forwards available(), single-byte and array reads, and close() to a
 * PipeBuffer. Every result is returned as the buffer gives it.
 */
package com.dorsatec.acidapechess;

import java.io.IOException;
import java.io.InputStream;

class SourceInputStream extends InputStream {
    private final PipeBuffer source;

    public SourceInputStream(PipeBuffer source) {
        this.source = source;
    }

    @Override
    public int available() {
        return this.source.available();
    }

    @Override
    public void close() {
        // Closes only the buffer's input side, through closeInput().
        this.source.closeInput();
    }

    @Override
    public int read() throws IOException {
        // End-of-stream values and the byte range come from readByte unchanged.
        return this.source.readByte();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return this.source.readBytes(buffer, offset, length);
    }
}
