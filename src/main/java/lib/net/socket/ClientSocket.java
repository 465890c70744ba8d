package lib.net.socket;

import java.io.IOException;
import java.net.Socket;

/**
 * The socket the ICC session connects with (through SocketFactoryHelper): a stream socket opened
 * to the given host and port.
 */
public class ClientSocket extends Socket {
    public ClientSocket(String host, int port) throws IOException {
        super(host, port);
    }
}
