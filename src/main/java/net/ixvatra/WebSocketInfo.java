/*
 * Value pairing a socket ID string with a URL, compared and hashed on both fields; only the URL
 * has a getter, and the companion exposes a default int ID of 0.
 */
package net.ixvatra;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WebSocketInfo {
    private static final int DEFAULT_ID = 0;

    public static final WebSocketInfoCompanion Companion;
    private final String url;
    private final String socketId;

    static {
        Companion = new WebSocketInfoCompanion(null);
    }

    public WebSocketInfo(String id, String url) {
        // Constructor order is id then url, the reverse of the field declarations.
        this.socketId = id;
        this.url = url;
    }

    public static final int getDefaultId() {
        return DEFAULT_ID;
    }

    public final String getUrl() {
        return this.url;
    }

    public boolean equals(Object other) {
        // The same instance returns true at once; otherwise both fields must match, with null-safe
        // string comparison.
        if (this != other) {
            if (!(other instanceof WebSocketInfo)) {
                return false;
            }
            WebSocketInfo obj = (WebSocketInfo) other;
            if (!Intrinsics.areEqual(this.socketId, obj.socketId)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.url, obj.url)) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        // For socketId "a" (hash 97) and url "b" (hash 98) this gives 97 * 31 + 98 = 3105.
        return (this.socketId.hashCode() * 31) + this.url.hashCode();
    }

    public String toString() {
        return "WebSocketInfo(id=" + this.socketId + ", url=" + this.url + ')';
    }

    public static final class WebSocketInfoCompanion {
        private WebSocketInfoCompanion() {
        }

        public WebSocketInfoCompanion(DefaultConstructorMarker marker) {
            this();
        }

        public final int getDefaultId() {
            return WebSocketInfo.getDefaultId();
        }
    }
}
