/*
 * Abstract base extended by HelloMessage; the private constructor is reachable only through the
 * public one taking a marker argument that is ignored, which subclasses pass as null.
 */
package net.ixvatra;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ConnectMessage {
    public static final ConnectMessageCompanion Companion = new ConnectMessageCompanion(null);

    public static final class ConnectMessageCompanion {
        private ConnectMessageCompanion() {
        }

        public ConnectMessageCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

    private ConnectMessage() {
    }

    public ConnectMessage(DefaultConstructorMarker marker) {
        this();
    }
}
