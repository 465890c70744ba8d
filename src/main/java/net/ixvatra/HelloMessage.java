/*
 * Hello message with no payload, extending ConnectMessage; its fixed int ID is available
 * statically or via Companion, and toString returns the plain word hello.
 */
package net.ixvatra;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class HelloMessage extends ConnectMessage {
    private static final int HELLO_ID;

    public static final HelloMessageCompanion Companion = new HelloMessageCompanion(null);

    public HelloMessage() {
        super(null);
    }

    public static final int getHelloId() {
        return HELLO_ID;
    }

    static {
        // Companion.getHelloId reads this value through the static getter.
        HELLO_ID = 101204524;
    }

    public static final class HelloMessageCompanion {
        private HelloMessageCompanion() {
        }

        public HelloMessageCompanion(DefaultConstructorMarker marker) {
            this();
        }

        public final int getHelloId() {
            return HelloMessage.getHelloId();
        }
    }

    public String toString() {
        return "hello";
    }
}
