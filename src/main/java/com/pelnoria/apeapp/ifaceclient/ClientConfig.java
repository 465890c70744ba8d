/*
 * Holds the plain and SSL endpoints plus WebSocket options, and picks the endpoint for a
 * connection. getEndpoint throws IllegalStateException when the endpoint it needs is missing.
 */
package com.pelnoria.apeapp.ifaceclient;

import app.cache.result.AesConfigRegistry;

import com.pelnoria.apeapp.ifaceclient.websocket.WebSocketConfig;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ClientConfig
extends AesConfigRegistry {
    private final String plainEndpoint;
    private final String sslEndpoint;
    private WebSocketConfig options;

    public ClientConfig(String plainEndpoint, String sslEndpoint, int mask, DefaultConstructorMarker marker) {
        // Bits 1 and 2 of mask set plainEndpoint and sslEndpoint to null.
        this((mask & 1) != 0 ? null : plainEndpoint, (mask & 2) != 0 ? null : sslEndpoint);
    }

    public ClientConfig(String plainEndpoint, String sslEndpoint) {
        this.plainEndpoint = plainEndpoint;
        this.sslEndpoint = sslEndpoint;
        // Mask 31 sets the low five bits, asking the default-argument constructor to use the
        // default for each of the first five arguments.
        this.options = new WebSocketConfig(null, null, 0, 0, 0, 31, null);
    }

    public final String getEndpoint(boolean ssl) {
        String endpoint;
        if (ssl) {
            endpoint = this.sslEndpoint;
            if (endpoint == null) {
                throw new IllegalStateException("sslEndpoint not set".toString());
            }
        } else {
            // The non-SSL case still prefers sslEndpoint. Example: with only plainEndpoint set,
            // this branch returns it, while getEndpoint(true) throws.
            endpoint = this.sslEndpoint;
            if (endpoint == null) {
                endpoint = this.plainEndpoint;
                if (endpoint == null) {
                    throw new IllegalStateException("neither sslEndpoint nor plainEndpoint is set".toString());
                }
            }
        }
        return endpoint;
    }

    public final WebSocketConfig getOptions() {
        return this.options;
    }
}
