/*
 * Sets a ByteBuffer's position and returns it as a Buffer, so calls can chain.
 */
package com.pelnoria.apeapp.core.io;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBufferKt {
    public static final Buffer withPosition(ByteBuffer $this$withPosition, int newPosition) {
        return $this$withPosition.position(newPosition);
    }
}
