/*
 * Models a message whose serial name is "message". It carries an optional version from Message
 * plus a nested Data record holding two strings, u and t, which getUser and getText return.
 * Decoding runs through $serializer.deserialize. It reads elements into locals and records each
 * element read as a bit in a seen mask, then hands both to the mask constructor, which fills any
 * absent element with its default: an empty Data, or empty strings. Encoding runs through
 * write$Self, which lets Message write the version at index 0 and then writes d at index 1. The
 * nested Data has its own serializer and write$Self that follow the same mask and default rules.
 */
package com.dorsatec.acidapechess.online.lichess.core;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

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
import kotlinx.serialization.internal.StringSerializer;

@Serializable
@SerialName("message")
public final class GenericMessage extends Message {
    /**
     * kotlinx.serialization looks this up to get the class's serializer, and it hands back the
     * single $serializer instance.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Not null after either constructor shown here: it becomes a fresh empty Data when the input
     * lacked the d element.
     */
    private Data d;

    /**
     * Called from deserialize. Bit 1 of seen tells whether v was read (Message handles it) and bit
     * 2 whether d was read. An element that was not read takes its default instead of the null
     * local passed in.
     */
    public GenericMessage(int seen, Integer v, Data d, SerializationConstructorMarker serializationConstructorMarker) {
        super(seen, v, serializationConstructorMarker);
        // No element is required, so this check never throws
        if ((seen & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
        }
        // Bit 2 stands for element index 1, "d". Without this branch a message missing d would
        // keep the null that deserialize starts with.
        if ((seen & 2) == 0) {
            this.d = new Data();
        } else {
            this.d = d;
        }
    }

    @Serializable
    public static final class Data {
        public static final Companion Companion = new Companion(null);
        private String t;
        private String u;

        /**
         * Uses the same mask scheme for the nested record, with bit 1 for u and bit 2 for t. For
         * example, input holding only t gives seen = 2, so u becomes "" and t keeps the decoded
         * text.
         */
        public Data(int seen, String u, String t, SerializationConstructorMarker serializationConstructorMarker) {
            // No element is required, so this check never throws
            if ((seen & 0) != 0) {
                PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
            }
            if ((seen & 1) == 0) {
                this.u = "";
            } else {
                this.u = u;
            }
            if ((seen & 2) == 0) {
                this.t = "";
            } else {
                this.t = t;
            }
        }

        public Data() {
            this.u = "";
            this.t = "";
        }

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker constructorMarker) {
                this();
            }

            public final KSerializer<Data> serializer() {
                return $serializer.INSTANCE;
            }
        }

        /**
         * Writes u at index 0 and t at index 1, skipping an empty string unless the encoder asks
         * for defaults. A reader restores a skipped value as "" through the mask constructor, so
         * the round trip keeps the value.
         */
        public static final void write$Self(Data self, CompositeEncoder output, SerialDescriptor serialDesc) {
            if (output.shouldEncodeElementDefault(serialDesc, 0) || !Intrinsics.areEqual(self.u, "")) {
                output.encodeStringElement(serialDesc, 0, self.u);
            }
            if (output.shouldEncodeElementDefault(serialDesc, 1) || !Intrinsics.areEqual(self.t, "")) {
                output.encodeStringElement(serialDesc, 1, self.t);
            }
        }

        /**
         * Returns the u element, which is "" when u was absent from the input.
         */
        public final String getUser() {
            return this.u;
        }

        /**
         * Returns the t element, which is "" when t was absent from the input.
         */
        public final String getText() {
            return this.t;
        }

        public static final class $serializer implements GeneratedSerializer<Data> {
            public static final $serializer INSTANCE = new $serializer();
            public static final SerialDescriptor descriptor;

            static {
                // The order of the addElement calls fixes the indices used everywhere else: "u" is
                // 0 and "t" is 1. The true flag marks each element as optional.
                PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor(
                        "com.dorsatec.acidapechess.online.lichess.core.GenericMessage.Data", INSTANCE, 2);
                serialDesc.addElement("u", true);
                serialDesc.addElement("t", true);
                descriptor = serialDesc;
            }

            private $serializer() {
            }

            @Override
            public KSerializer<?>[] childSerializers() {
                return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE};
            }

            @Override
            public Data deserialize(Decoder decoder) {
                SerialDescriptor serialDesc = getDescriptor();
                CompositeDecoder input = decoder.beginStructure(serialDesc);
                String u;
                String t;
                int seen;
                // In sequential mode the decoder supplies every element in index order, so both
                // strings are read directly and seen is set to 3 (bits 1 and 2).
                if (input.decodeSequentially()) {
                    u = input.decodeStringElement(serialDesc, 0);
                    t = input.decodeStringElement(serialDesc, 1);
                    seen = 3;
                } else {
                    u = null;
                    t = null;
                    seen = 0;
                    // Otherwise elements may arrive in any order or be missing. Each element read
                    // sets its bit, and any index past 1 is rejected with UnknownFieldException.
                    boolean reading = true;
                    while (reading) {
                        int index = input.decodeElementIndex(serialDesc);
                        if (index == -1) {
                            // -1 marks the end of the structure
                            reading = false;
                        } else if (index == 0) {
                            u = input.decodeStringElement(serialDesc, 0);
                            seen |= 1;
                        } else if (index == 1) {
                            t = input.decodeStringElement(serialDesc, 1);
                            seen |= 2;
                        } else {
                            throw new UnknownFieldException(index);
                        }
                    }
                }
                // Closes the structure opened by beginStructure after all elements are consumed
                // and before the object is built.
                input.endStructure(serialDesc);
                return new Data(seen, u, t, null);
            }

            @Override
            public void serialize(Encoder encoder, Data value) {
                SerialDescriptor serialDesc = getDescriptor();
                CompositeEncoder output = encoder.beginStructure(serialDesc);
                Data.write$Self(value, output, serialDesc);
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

    /**
     * The parent writes the version first, so element 0 is written before element 1.
     */
    public static final void write$Self(GenericMessage self, CompositeEncoder output, SerialDescriptor serialDesc) {
        Message.write$Self(self, output, serialDesc);
        // d is compared with a freshly built default Data. It is written when the encoder asks for
        // defaults or when that comparison reports a difference.
        if ((output.shouldEncodeElementDefault(serialDesc, 1) || (!(Intrinsics.areEqual(self.d, new GenericMessage.Data()))))) {
            output.encodeSerializableElement(serialDesc, 1, Data.$serializer.INSTANCE, self.d);
        }
    }

    public final GenericMessage.Data getData() {
        return this.d;
    }

    /**
     * Plain construction leaves v unset in Message and starts with an empty Data.
     */
    public GenericMessage() {
        this.d = new GenericMessage.Data();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public final KSerializer<GenericMessage> serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer<GenericMessage> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            // The serial name "message" matches @SerialName, and it is the name under which
            // polymorphic decoding of Message can select this class. The elements "v" and "d" sit
            // at indices 0 and 1 to line up with Message.write$Self and the bits in seen.
            PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("message", INSTANCE, 2);
            serialDesc.addElement("v", true);
            serialDesc.addElement("d", true);
            descriptor = serialDesc;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // v is wrapped as nullable because Message keeps it as an Integer that may be null,
            // and d uses the nested Data serializer.
            return new KSerializer[]{BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE),
                    Data.$serializer.INSTANCE};
        }

        @Override
        public GenericMessage deserialize(Decoder decoder) {
            SerialDescriptor serialDesc = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            Integer v;
            Data d;
            int seen;
            // On the sequential path both elements arrive in order, so seen = 3 and the
            // constructor keeps both values as read.
            if (input.decodeSequentially()) {
                v = input.decodeNullableSerializableElement(serialDesc, 0, IntSerializer.INSTANCE, null);
                d = input.decodeSerializableElement(serialDesc, 1, Data.$serializer.INSTANCE, null);
                seen = 3;
            } else {
                v = null;
                d = null;
                seen = 0;
                boolean reading = true;
                while (reading) {
                    int index = input.decodeElementIndex(serialDesc);
                    if (index == -1) {
                        // -1 marks the end of the structure
                        reading = false;
                    } else if (index == 0) {
                        // A repeated key simply overwrites the local, so the last occurrence of v
                        // or d is the one stored.
                        v = input.decodeNullableSerializableElement(serialDesc, 0, IntSerializer.INSTANCE, v);
                        seen |= 1;
                    } else if (index == 1) {
                        d = input.decodeSerializableElement(serialDesc, 1, Data.$serializer.INSTANCE, d);
                        seen |= 2;
                    } else {
                        throw new UnknownFieldException(index);
                    }
                }
            }
            input.endStructure(serialDesc);
            // The marker argument is only a tag. The seen mask alone decides which values the
            // constructor keeps.
            return new GenericMessage(seen, v, d, null);
        }

        @Override
        public void serialize(Encoder encoder, GenericMessage value) {
            SerialDescriptor serialDesc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            GenericMessage.write$Self(value, output, serialDesc);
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
