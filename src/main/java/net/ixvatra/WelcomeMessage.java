/*
 * Payload-free protocol message extending ProtocolMessage, identified by a fixed int ID reachable
 * statically or through Companion; toString returns welcome.
 */
package net.ixvatra;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class WelcomeMessage extends ProtocolMessage {
    private static final int WELCOME_ID;

    public static final WelcomeMessageCompanion Companion = new WelcomeMessageCompanion(null);

    public WelcomeMessage() {
        super(null);
    }

    public static final int getWelcomeId() {
        return WELCOME_ID;
    }

    static {
        // Set in the static initializer; Companion.getWelcomeId reads it through the static
        // getter.
        WELCOME_ID = -1618439548;
    }

    public static final class WelcomeMessageCompanion {
        private WelcomeMessageCompanion() {
        }

        public WelcomeMessageCompanion(DefaultConstructorMarker marker) {
            this();
        }

        public final int getWelcomeId() {
            return WelcomeMessage.getWelcomeId();
        }
    }

    public String toString() {
        return "welcome";
    }
}
