/*
 * Models a message with serial name "n" that carries two ints on top of Message's optional
 * version: r, returned by getLag, and d, returned by getDelay. $serializer.deserialize gathers v,
 * r and d together with a three-bit seen mask, and the mask constructor sets any unread int to 0.
 * write$Self has Message write v at index 0, then writes r at index 1 and d at index 2, each only
 * when it is nonzero or the encoder requests defaults.
 */
package com.dorsatec.acidapechess.online.lichess.core;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerialName;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

@Serializable
@SerialName("n")
public final class LobbyPongMessage extends Message {
    public static final Companion Companion = new Companion(null);
    private int d;
    private int r;

    /**
     * Parameter order is v, r, d, matching element indices 0, 1, 2 and bits 1, 2, 4 of seen. For
     * input holding only v and d, seen = 1 | 4 = 5, so r becomes 0 and d keeps its decoded value.
     */
    public LobbyPongMessage(int seen, Integer v, int r, int d, SerializationConstructorMarker serializationConstructorMarker) {
        super(seen, v, serializationConstructorMarker);
        // No element is required, so this check never throws
        if ((seen & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
        }
        if ((seen & 2) == 0) {
            this.r = 0;
        } else {
            this.r = r;
        }
        // Bit 4 stands for element index 2, d.
        if ((seen & 4) == 0) {
            this.d = 0;
        } else {
            this.d = d;
        }
    }

    public static final void write$Self(LobbyPongMessage self, CompositeEncoder output, SerialDescriptor serialDesc) {
        Message.write$Self(self, output, serialDesc);
        // A zero r or d is omitted unless defaults are requested. The constructor turns a missing
        // element back into 0, so omitting it does not change the decoded value.
        if (output.shouldEncodeElementDefault(serialDesc, 1) || self.r != 0) {
            output.encodeIntElement(serialDesc, 1, self.r);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 2) || self.d != 0) {
            output.encodeIntElement(serialDesc, 2, self.d);
        }
    }

    /**
     * Returns the d element (index 2), which is 0 when it was absent.
     */
    public final int getDelay() {
        return this.d;
    }

    /**
     * Returns the r element (index 1), which is 0 when it was absent.
     */
    public final int getLag() {
        return this.r;
    }

    public LobbyPongMessage() {
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public final KSerializer<LobbyPongMessage> serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer<LobbyPongMessage> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            // There are three elements, so indices run 0 to 2. Adding a field would need a new bit
            // (8), a new branch in deserialize and a line in write$Self, all in the same order.
            PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("n", INSTANCE, 3);
            serialDesc.addElement("v", true);
            serialDesc.addElement("r", true);
            serialDesc.addElement("d", true);
            descriptor = serialDesc;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE),
                    IntSerializer.INSTANCE, IntSerializer.INSTANCE};
        }

        @Override
        public LobbyPongMessage deserialize(Decoder decoder) {
            SerialDescriptor serialDesc = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            Integer v;
            int r;
            int d;
            int seen;
            // seen = 7 sets all three bits, since sequential decoding reads every element.
            if (input.decodeSequentially()) {
                v = input.decodeNullableSerializableElement(serialDesc, 0, IntSerializer.INSTANCE, null);
                r = input.decodeIntElement(serialDesc, 1);
                d = input.decodeIntElement(serialDesc, 2);
                seen = 7;
            } else {
                v = null;
                // The primitive locals start at 0, which matches the default the constructor
                // applies when their bit is clear.
                r = 0;
                d = 0;
                seen = 0;
                boolean reading = true;
                while (reading) {
                    int index = input.decodeElementIndex(serialDesc);
                    if (index == -1) {
                        // -1 marks the end of the structure
                        reading = false;
                    } else if (index == 0) {
                        v = input.decodeNullableSerializableElement(serialDesc, 0, IntSerializer.INSTANCE, v);
                        seen |= 1;
                    } else if (index == 1) {
                        r = input.decodeIntElement(serialDesc, 1);
                        seen |= 2;
                    } else if (index == 2) {
                        d = input.decodeIntElement(serialDesc, 2);
                        seen |= 4;
                    } else {
                        // An index above 2 is not declared by this descriptor and aborts decoding.
                        throw new UnknownFieldException(index);
                    }
                }
            }
            input.endStructure(serialDesc);
            return new LobbyPongMessage(seen, v, r, d, null);
        }

        @Override
        public void serialize(Encoder encoder, LobbyPongMessage value) {
            SerialDescriptor serialDesc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            LobbyPongMessage.write$Self(value, output, serialDesc);
            output.endStructure(serialDesc);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }
    }
}
