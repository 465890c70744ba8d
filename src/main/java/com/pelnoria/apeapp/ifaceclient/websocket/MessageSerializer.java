/*
 * Encodes client-to-server messages. A hello frame is only its int id, and any other message type
 * throws NoWhenBranchMatchedException.
 */
package com.pelnoria.apeapp.ifaceclient.websocket;

import com.pelnoria.apeapp.core.codec.ByteWriter;
import net.ixvatra.ConnectMessage;
import net.ixvatra.HelloMessage;

import kotlin.NoWhenBranchMatchedException;

public final class MessageSerializer {

    private static final byte[] encodeMessage(HelloMessage message) {
        ByteWriter writer = new ByteWriter();
        // No body follows the id, so the whole frame is a single int.
        writer.writeInt(HelloMessage.Companion.getHelloId());
        return writer.toByteArray();
    }

    public static final byte[] serialize(ConnectMessage message) {
        if (message instanceof HelloMessage) {
            return encodeMessage((HelloMessage) message);
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }
}
