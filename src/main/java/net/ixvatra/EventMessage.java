/*
 * Protocol message carrying an event name and its argument as serialized bytes, tagged with a
 * fixed int ID that is readable through the static getter or the Companion instance.
 */
package net.ixvatra;

import com.pelnoria.apeapp.core.StringUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class EventMessage extends ProtocolMessage {
    private static final int EVENT_ID;

    public static final EventMessageCompanion Companion = new EventMessageCompanion(null);
    private final String eventName;
    private final byte[] serializedArg;

    public EventMessage(String eventName, byte[] serializedArg) {
        super(null);
        this.eventName = eventName;
        this.serializedArg = serializedArg;
    }

    public static final int getEventId() {
        return EVENT_ID;
    }

    static {
        // Set once in the static initializer; the Companion getter returns this same value.
        EVENT_ID = -189974666;
    }

    public final String getEventName() {
        return this.eventName;
    }

    public final byte[] getSerializedArg() {
        return this.serializedArg;
    }

    public static final class EventMessageCompanion {
        private EventMessageCompanion() {
        }

        public EventMessageCompanion(DefaultConstructorMarker marker) {
            this();
        }

        public final int getEventId() {
            return EventMessage.getEventId();
        }
    }

    public String toString() {
        // Reports the byte count rather than the bytes, choosing between "byte" and "bytes" from
        // the array length.
        return "event " + this.eventName + ", serializedArg: " + this.serializedArg.length + ' ' + StringUtils.select("byte", "bytes", this.serializedArg.length);
    }
}
