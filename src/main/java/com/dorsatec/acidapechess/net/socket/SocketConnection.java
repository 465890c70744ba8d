package com.dorsatec.acidapechess.net.socket;

import com.pelnoria.apeapp.core.io.IOChannel;
import com.pelnoria.apeapp.core.io.ReaderWriterStream;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Represents a connection over a socket.
 */
public final class SocketConnection extends IOChannel<String, String> {
    /**
     * The socket representing the connection.
     */
    private final Socket socket;

    /**
     * Indicates whether the connection has been closed.
     */
    private final AtomicBoolean closed;

    /**
     * @param name The label of the connection.
     * @param socket The socket representing the connection.
     * @param reader The reader of the connection.
     * @throws IOException When there is an IO error.
     */
    public SocketConnection(String name, Socket socket, BufferedReader reader) throws IOException {
        // Writes go through a PrintWriter over the socket's output stream, while reads use the
        // reader passed in, so the caller decides how input is buffered.
        super(name, new ReaderWriterStream(reader, new PrintWriter(socket.getOutputStream())), null, 4, null);
        this.socket = socket;
        closed = new AtomicBoolean();
    }

    @Override
    public void close() {
        // getAndSet makes the socket close at most once, even on repeated or concurrent calls. A
        // close failure is only logged, and super.close still runs on every call.
        if (!closed.getAndSet(true)) {
            try {
                socket.close();
            } catch (IOException e) {
                getLogger().warn(() -> label() + " " + ("cannot close socket: " + e));
            }
        }
        super.close();
    }
}
