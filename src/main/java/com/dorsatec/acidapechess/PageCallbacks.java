/*
 * Chaining helpers that install a callback on a WebSocketConnection and return the same
 * connection. withOnShow sets the connection's closed handler, and withOnHide sets its reconnected
 * handler.
 */
package com.dorsatec.acidapechess;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PageCallbacks {
    public static final <T extends WebSocketConnection> T withOnShow(T connection, Function0<Unit> callback) {
        connection.setClosedHandler(callback);
        return connection;
    }

    public static final <T extends WebSocketConnection> T withOnHide(T connection, Function0<Unit> callback) {
        connection.setReconnectedHandler(callback);
        return connection;
    }
}
