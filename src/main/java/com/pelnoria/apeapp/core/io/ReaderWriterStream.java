/*
 * Adapts a text reader and writer to MessageStream, reading one line per message and writing each
 * message as a line.
 */
package com.pelnoria.apeapp.core.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;

public class ReaderWriterStream implements MessageStream<String, String> {
    private final BufferedReader reader;
    private final PrintWriter writer;

    public ReaderWriterStream(BufferedReader reader, PrintWriter writer) {
        this.reader = reader;
        this.writer = writer;
    }

    @Override
    public String readLine() throws IOException {
        return reader.readLine();
    }

    @Override
    public void write(String line) {
        // PrintWriter records I/O errors internally instead of throwing, so write failures do not
        // surface here.
        writer.println(line);
    }

    @Override
    public void close() throws IOException {
        // The reader is closed even if closing the writer throws.
        try {
            writer.close();
        } finally {
            reader.close();
        }
    }

    @Override
    public void flush() {
        writer.flush();
    }

    public ReaderWriterStream(InputStream input, OutputStream output) {
        // Input is decoded as UTF-8 with an 8192-character buffer, while PrintWriter encodes
        // output with the platform default charset.
        this(new BufferedReader(new InputStreamReader(input, kotlin.text.Charsets.UTF_8), 8192), new PrintWriter(output));
    }
}
