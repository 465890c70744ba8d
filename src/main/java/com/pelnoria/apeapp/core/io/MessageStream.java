/*
 * Two-way message stream; readLine returns null at end of input.
 */
package com.pelnoria.apeapp.core.io;

import java.io.Closeable;
import java.io.IOException;

public interface MessageStream<I, O> extends Closeable {
    I readLine() throws IOException;

    void write(O line);

    void flush();
}
