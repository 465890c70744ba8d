package com.dorsatec.acidapechess;

import java.io.IOException;
import java.net.Socket;

/**
 * The socket the FICS session connects with when the local server setting is off: a stream
 * socket opened to the given host and port.
 */
class ProxySocket extends Socket {
    ProxySocket(String host, int port) throws IOException {
        super(host, port);
    }
}
