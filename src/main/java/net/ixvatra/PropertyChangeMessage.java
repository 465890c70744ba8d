/*
 * Protocol message pairing a property name with a value as serialized bytes, tagged by a fixed int
 * ID exposed both statically and through Companion.
 */
package net.ixvatra;

import com.pelnoria.apeapp.core.StringUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PropertyChangeMessage extends ProtocolMessage {
    private static final int PROPERTY_CHANGE_ID;

    public static final PropertyChangeCompanion Companion = new PropertyChangeCompanion(null);
    private final String propertyName;
    /**
     * Stored as passed, with no copy; getSerializedValue hands back the same array.
     */
    private final byte[] serializedValue;

    static {
        // Both getPropertyChangeId and Companion.getPropertyChangeId return this value.
        PROPERTY_CHANGE_ID = -635890920;
    }

    public PropertyChangeMessage(String propertyName, byte[] serializedValue) {
        super(null);
        this.propertyName = propertyName;
        this.serializedValue = serializedValue;
    }

    public static final int getPropertyChangeId() {
        return PROPERTY_CHANGE_ID;
    }

    public final String getPropertyName() {
        return this.propertyName;
    }

    public final byte[] getSerializedValue() {
        return this.serializedValue;
    }

    public static final class PropertyChangeCompanion {
        private PropertyChangeCompanion() {
        }

        public PropertyChangeCompanion(DefaultConstructorMarker marker) {
            this();
        }

        public final int getPropertyChangeId() {
            return PropertyChangeMessage.getPropertyChangeId();
        }
    }

    public String toString() {
        // Shows only the length of serializedValue, with "byte" or "bytes" picked from that
        // length, so the bytes themselves are not printed.
        return "property change " + this.propertyName + ", serializedValue: " + this.serializedValue.length + ' ' + StringUtils.select("byte", "bytes", this.serializedValue.length);
    }
}
