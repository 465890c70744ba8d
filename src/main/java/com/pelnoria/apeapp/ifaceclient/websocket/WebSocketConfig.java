/*
 * Immutable value that holds connection settings: optional SSL and user-agent providers plus three
 * int timing values. A mask-based constructor fills in defaults for chosen arguments. equals and
 * hashCode cover all five fields, and toString lists them.
 */
package com.pelnoria.apeapp.ifaceclient.websocket;

import com.pelnoria.apeapp.ifaceclient.SslFactoryProvider;
import com.pelnoria.apeapp.ifaceclient.UserAgentSpec;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WebSocketConfig {
    private final SslFactoryProvider sslConfig;
    private final UserAgentSpec userAgentSpec;
    /**
     * Defaults to 10000 through the mask constructor; none of the three timing fields is
     * range-checked here.
     */
    private final int welcomeTimeout;
    private final int initialRetryInterval;
    /**
     * Defaults to 15000, while initialRetryInterval defaults to 1000.
     */
    private final int maxRetryInterval;

    public final SslFactoryProvider getSslConfig() {
        return this.sslConfig;
    }

    public final UserAgentSpec getUserAgentSpec() {
        return this.userAgentSpec;
    }

    public final int getWelcomeTimeout() {
        return this.welcomeTimeout;
    }

    public final int getInitialRetryInterval() {
        return this.initialRetryInterval;
    }

    public final int getMaxRetryInterval() {
        return this.maxRetryInterval;
    }

    public WebSocketConfig(SslFactoryProvider sslConfig, UserAgentSpec userAgentSpec, int welcomeTimeout, int initialRetryInterval, int maxRetryInterval) {
        this.sslConfig = sslConfig;
        this.userAgentSpec = userAgentSpec;
        this.welcomeTimeout = welcomeTimeout;
        this.initialRetryInterval = initialRetryInterval;
        this.maxRetryInterval = maxRetryInterval;
    }

    // each set bit in mask replaces the matching argument with its default
    public WebSocketConfig(SslFactoryProvider sslConfig, UserAgentSpec userAgentSpec, int welcomeTimeout, int initialRetryInterval, int maxRetryInterval, int mask, DefaultConstructorMarker marker) {
        // Example: mask 4 keeps every passed argument except welcomeTimeout, which becomes 10000,
        // and mask 3 replaces both providers with null.
        this((mask & 1) != 0 ? null : sslConfig,
                (mask & 2) != 0 ? null : userAgentSpec,
                (mask & 4) != 0 ? 10000 : welcomeTimeout,
                (mask & 8) != 0 ? 1000 : initialRetryInterval,
                (mask & 16) != 0 ? 15000 : maxRetryInterval);
    }

    public WebSocketConfig() {
        // 31 sets all five bits, giving null, null, 10000, 1000 and 15000, so the zeros passed
        // here are ignored.
        this(null, null, 0, 0, 0, 31, null);
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        } else if (!(that instanceof WebSocketConfig)) {
            return false;
        } else {
            WebSocketConfig thatWsc = (WebSocketConfig) that;
            // areEqual treats two nulls as equal, so configs that both lack SSL or user-agent
            // providers still compare equal.
            if (!Intrinsics.areEqual(this.sslConfig, thatWsc.sslConfig)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.userAgentSpec, thatWsc.userAgentSpec)) {
                return false;
            }
            if (this.welcomeTimeout != thatWsc.welcomeTimeout) {
                return false;
            }
            if (this.initialRetryInterval != thatWsc.initialRetryInterval) {
                return false;
            }
            return this.maxRetryInterval == thatWsc.maxRetryInterval;
        }
    }

    @Override
    public int hashCode() {
        SslFactoryProvider ssl = this.sslConfig;
        int userAgentHash = 0;
        // Uses a 31-multiplier fold over the five fields, with null providers contributing 0. For
        // the default config this gives ((10000*31)+1000)*31+15000 = 9656000, and int overflow
        // wraps silently.
        int sslHash = (ssl != null ? ssl.hashCode() : 0) * 31;
        UserAgentSpec userAgent = this.userAgentSpec;
        if (userAgent != null) {
            userAgentHash = userAgent.hashCode();
        }

        return ((((sslHash + userAgentHash) * 31 + this.welcomeTimeout) * 31 + this.initialRetryInterval) * 31 + this.maxRetryInterval);
    }

    @Override
    public String toString() {
        return "IfaceWebSocketConfig(sslConfig=" + this.sslConfig + ", userAgentSpec=" + this.userAgentSpec + ", welcomeTimeout=" + this.welcomeTimeout + ", initialRetryInterval=" + this.initialRetryInterval + ", maxRetryInterval=" + this.maxRetryInterval + ")";
    }
}
