/*
 * Abstract base extended by EventMessage, PropertyChangeMessage and WelcomeMessage; subclasses
 * chain through the public constructor with a null marker, which forwards to the private
 * no-argument one.
 */
package net.ixvatra;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ProtocolMessage {
    public static final ProtocolMessageCompanion Companion = new ProtocolMessageCompanion(null);

    public static final class ProtocolMessageCompanion {
        private ProtocolMessageCompanion() {
        }

        public ProtocolMessageCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

    private ProtocolMessage() {
    }

    public ProtocolMessage(DefaultConstructorMarker marker) {
        this();
    }
}
