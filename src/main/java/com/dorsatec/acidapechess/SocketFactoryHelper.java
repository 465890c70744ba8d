/*
 * Creates a ClientSocket for the given host and port and returns it as a plain Socket; any
 * IOException passes to the caller.
 */
package com.dorsatec.acidapechess;

import lib.net.socket.ClientSocket;

import java.io.IOException;
import java.net.Socket;

class SocketFactoryHelper {
    public static Socket createSocket(String host, int port)
            throws IOException {
        return new ClientSocket(host, port);
    }
}
