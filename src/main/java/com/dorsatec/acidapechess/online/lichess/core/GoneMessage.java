/*
 * Models a message with serial name "gone" that adds one boolean, d, read through getDone, on top
 * of the optional version kept by Message. $serializer.deserialize collects v and d along with a
 * seen bit mask and passes them to the mask constructor, which sets d to false when it was absent.
 * write$Self lets Message write v at index 0, then writes d at index 1 only when d is true or the
 * encoder wants defaults.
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
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

@Serializable
@SerialName("gone")
public final class GoneMessage extends Message {
    public static final Companion Companion = new Companion(null);
    /**
     * False by default, both after the no-argument constructor and when d is missing from the
     * input.
     */
    private boolean d;

    /**
     * Bit 2 of seen marks d. For input holding only v, seen = 1, so d falls back to false.
     */
    public GoneMessage(int seen, Integer v, boolean d, SerializationConstructorMarker serializationConstructorMarker) {
        super(seen, v, serializationConstructorMarker);
        // No element is required, so this check never throws
        if ((seen & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
        }
        if ((seen & 2) == 0) {
            this.d = false;
        } else {
            this.d = d;
        }
    }

    /**
     * Because false is the default, a false d is left out unless defaults are requested. Decoding
     * restores a missing d to false, so the value survives a round trip either way.
     */
    public static final void write$Self(GoneMessage self, CompositeEncoder output, SerialDescriptor serialDesc) {
        Message.write$Self(self, output, serialDesc);
        if (output.shouldEncodeElementDefault(serialDesc, 1) || self.d) {
            output.encodeBooleanElement(serialDesc, 1, self.d);
        }
    }

    public final boolean getDone() {
        return this.d;
    }

    public GoneMessage() {
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public final KSerializer<GoneMessage> serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer<GoneMessage> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            // Indices follow the addElement order, "v" at 0 and "d" at 1. They must match the bit
            // positions in seen and the indices in write$Self.
            PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("gone", INSTANCE, 2);
            serialDesc.addElement("v", true);
            serialDesc.addElement("d", true);
            descriptor = serialDesc;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE),
                    BooleanSerializer.INSTANCE};
        }

        @Override
        public GoneMessage deserialize(Decoder decoder) {
            SerialDescriptor serialDesc = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            Integer v;
            boolean d;
            int seen;
            // The sequential path reads both elements in order and sets seen = 3.
            if (input.decodeSequentially()) {
                v = input.decodeNullableSerializableElement(serialDesc, 0, IntSerializer.INSTANCE, null);
                d = input.decodeBooleanElement(serialDesc, 1);
                seen = 3;
            } else {
                v = null;
                // d starts as false so the constructor always receives a valid primitive. The bit
                // in seen, not this value, decides what is stored.
                d = false;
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
                        d = input.decodeBooleanElement(serialDesc, 1);
                        seen |= 2;
                    } else {
                        // An index beyond 1 names an element this descriptor does not declare, so
                        // decoding stops.
                        throw new UnknownFieldException(index);
                    }
                }
            }
            input.endStructure(serialDesc);
            return new GoneMessage(seen, v, d, null);
        }

        @Override
        public void serialize(Encoder encoder, GoneMessage value) {
            SerialDescriptor serialDesc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            GoneMessage.write$Self(value, output, serialDesc);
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
