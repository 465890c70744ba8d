/*
 * Turns a binary server frame into a protocol message. A leading int identifies the type, and
 * event and property-change frames then carry a string name followed by a byte payload. A welcome
 * frame has nothing after its id. Any other leading int fails with DecodeException.
 */
package com.pelnoria.apeapp.ifaceclient.websocket;

import com.pelnoria.apeapp.core.codec.ByteReader;
import com.pelnoria.apeapp.core.codec.DecodeException;
import net.ixvatra.EventMessage;
import net.ixvatra.ProtocolMessage;
import net.ixvatra.PropertyChangeMessage;
import net.ixvatra.WelcomeMessage;

import java.util.Arrays;

public final class MessageDeserializer {

    private static final EventMessage decodeFirst(EventMessage.EventMessageCompanion companion, ByteReader reader) throws DecodeException {
        // The name string is read before the payload bytes, matching the frame layout; reversing
        // the reads would misparse the frame.
        return new EventMessage(reader.readString(), reader.readBytes());
    }

    private static final PropertyChangeMessage decodeSecond(PropertyChangeMessage.PropertyChangeCompanion companion, ByteReader reader) throws DecodeException {
        return new PropertyChangeMessage(reader.readString(), reader.readBytes());
    }

    public static final ProtocolMessage decode(ProtocolMessage.ProtocolMessageCompanion companion, byte[] buffer) throws DecodeException {
        ByteReader reader = new ByteReader(buffer);
        int magic = reader.readInt();

        ProtocolMessage message = null;
        if (magic == WelcomeMessage.Companion.getWelcomeId()) {
            message = new WelcomeMessage();
        } else if (magic == EventMessage.Companion.getEventId()) {
            message = decodeFirst(EventMessage.Companion, reader);
        } else if (magic == PropertyChangeMessage.Companion.getPropertyChangeId()) {
            message = decodeSecond(PropertyChangeMessage.Companion, reader);
        } else {
            // The magic is printed in hex padded to four digits, so 255 would appear as 0x00ff.
            throw new DecodeException(String.format("invalid WebSocket server message magic 0x%04x", Arrays.copyOf(new Object[]{magic}, 1)), null, 2, null);
        }

        return message;
    }
}
