/*
 * Defines a Message subtype with the serial name "crowd", whose payload under "d" is a pair of
 * white and black flags, with the inherited nullable integer "v" at index 0. Serialization runs
 * through $serializer.serialize: Message.write$Self emits the inherited part, and then write adds
 * "d". Data uses its own nested serializer the same way, writing each flag only when it is true or
 * the format asks for defaults. Decoding gathers both elements into a bit mask and passes v and
 * the mask to Message's constructor. It then fills any absent element with its default, so no
 * element is required at either level.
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
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

@Serializable
@SerialName("crowd")
public final class CrowdMessage extends Message {

    public static final Companion Companion = new Companion(null);

    /**
     * Pair of flags read from "d"; both default to false and are assigned only by the
     * constructors, as no setters exist.
     */
    @Serializable
    public static final class Data {

        private  boolean white;

        private  boolean black;

        public Data() {
            super();
        }



        public static final Companion Companion = new Companion(null);

        public static final class Companion {

            private Companion() {
                super();
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            public final KSerializer<Data> serializer() {
                return $serializer.INSTANCE;
            }
        }

        public final boolean getBlack() {
            return black;
        }

        public final boolean getWhite() {
            return white;
        }

        /**
         * Each flag is written only if the format asks for default values or the flag is true;
         * with defaults off, white = false and black = true produce only "black".
         */
        public static final void data(Data self, CompositeEncoder output, SerialDescriptor serialDesc) {
            boolean encodeDefault = output.shouldEncodeElementDefault(serialDesc, 0);
            if (encodeDefault ||self.white) {
                output.encodeBooleanElement(serialDesc, 0, self.white);
            }

            encodeDefault = output.shouldEncodeElementDefault(serialDesc, 1);
            if(encodeDefault || self.black) {
                output.encodeBooleanElement(serialDesc, 1, self.black);
            }

        }

        public Data(int seen1, boolean white, boolean black, SerializationConstructorMarker serializationConstrustorMarker) {
            super();
            // The required mask is zero because neither flag is required, so this check never
            // throws.
            if (0 != (0 & seen1)) {
                PluginExceptionsKt.throwMissingFieldException(seen1, 0, Data.$serializer.INSTANCE.getDescriptor());
            }

            // Each flag takes the decoded value only if its bit is set; for example, seen1 = 2
            // gives white = false and black taken from the input.
            if (1 == (1 & seen1)) {
                this.white = white;
            } else {
                this.white = false;
            }

            if (2 == (2 & seen1)) {
                this.black = black;
            } else {
                this.black = false;
            }

        }

        public static final class $serializer implements GeneratedSerializer<Data> {
            private $serializer() {
                super();
            }

            public KSerializer<?>[] childSerializers() {
                return new KSerializer[]{BooleanSerializer.INSTANCE, BooleanSerializer.INSTANCE};
            }

            public Data deserialize(Decoder decoder) {
                SerialDescriptor desc = this.getDescriptor();
                CompositeDecoder input = decoder.beginStructure(desc);
                boolean white;
                boolean black;
                int seen1;
                // Sequential formats supply both flags in order, so both are read directly and the
                // mask becomes 3.
                if (input.decodeSequentially()) {
                    white = input.decodeBooleanElement(desc, 0);
                    black = input.decodeBooleanElement(desc, 1);
                    seen1 = 3;
                } else {
                    // Starting from the defaults means a flag absent from the input stays false,
                    // and its bit stays clear.
                    white = false;
                    black = false;
                    seen1 = 0;
                    boolean loop = true;
                    // -1 marks the end of the structure
                    while (loop) {
                        int index = input.decodeElementIndex(desc);
                        switch (index) {
                            case -1:
                                loop = false;
                                break;
                            case 0:
                                white = input.decodeBooleanElement(desc, 0);
                                seen1 |= 1;
                                break;
                            case 1:
                                black = input.decodeBooleanElement(desc, 1);
                                seen1 |= 2;
                                break;
                            default:
                                throw new UnknownFieldException(index);
                        }
                    }
                }

                input.endStructure(desc);
                return new Data(seen1, white, black, null);
            }

            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            public void serialize(Encoder encoder, Data value) {
                SerialDescriptor desc = this.getDescriptor();
                CompositeEncoder output = encoder.beginStructure(desc);
                Data.data(value, output, desc);
                output.endStructure(desc);
            }

            @Override
            public KSerializer<?>[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }

            public static final $serializer INSTANCE;

            public static final SerialDescriptor descriptor;

            static {
                INSTANCE = new $serializer();
                PluginGeneratedSerialDescriptor descriptor1 = new PluginGeneratedSerialDescriptor("com.dorsatec.acidapechess.online.lichess.core.CrowdMessage.Data", INSTANCE, 2);

                // Passing true marks each flag optional, which is why the marker constructor
                // accepts input without it.
                descriptor1.addElement("white", true);


                descriptor1.addElement("black", true);

                descriptor = descriptor1;

            }
        }

    }

    /**
     * Starts with a fresh Data whose flags are both false; the Message part comes from Message's
     * no-argument constructor.
     */
    public CrowdMessage() {
        super();
        Data field = new Data();
        this.data = field;
    }

    public static final class Companion {
        private Companion() {
            super();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final KSerializer<CrowdMessage> serializer() {
            return CrowdMessage.$serializer.INSTANCE;
        }
    }

    /**
     * Assigned only in the constructors; getData returns this same object rather than a copy.
     */
    private Data data;

    public final Data getData() {
        return this.data;
    }

    /**
     * The Message part is written first by Message.write$Self, then "d" follows as index 1, so
     * elements reach the encoder in index order.
     */
    public static final void write(CrowdMessage self, CompositeEncoder output, SerialDescriptor serialDesc) {
        Message.write$Self(self, output, serialDesc);
        boolean encodeDefault = output.shouldEncodeElementDefault(serialDesc, 1);
        // "d" is written when shouldEncodeElementDefault is true, or when Intrinsics.areEqual
        // reports that self.data is not equal to a new Data().
        if (encodeDefault || !Intrinsics.areEqual(self.data, new CrowdMessage.Data())) {
            output.encodeSerializableElement(serialDesc, 1, CrowdMessage.Data.$serializer.INSTANCE, self.data);
        }
    }

    /**
     * The full mask and v are handed to Message's constructor; the zero-mask check below never
     * throws, since neither element is required.
     */
    public CrowdMessage(int seen1, Integer v, CrowdMessage.Data data, SerializationConstructorMarker serializationConstrustorMarker) {
        super(seen1, v, serializationConstrustorMarker);
        if (0 != (0 & seen1)) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 0, CrowdMessage.$serializer.INSTANCE.getDescriptor());
        }

        // Bit 1 marks "d": seen1 = 1 (only "v" read) fails this test and installs a fresh Data
        // with both flags false.
        if (2 == (2 & seen1)) {
            CrowdMessage.Data field = data;
            this.data = field;
        } else {
            CrowdMessage.Data field1 = new CrowdMessage.Data();
            this.data = field1;
        }

    }


    public final static class $serializer implements GeneratedSerializer<CrowdMessage> {
        private $serializer() {
        }

        public KSerializer<?>[] childSerializers() {
            // The order matches the descriptor: a nullable Int serializer for "v", then the Data
            // serializer for "d".
            return new KSerializer[]{BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE), CrowdMessage.Data.$serializer.INSTANCE};
        }

        public CrowdMessage deserialize(Decoder decoder) {
            SerialDescriptor desc = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(desc);
            Integer v;
            CrowdMessage.Data data;
            int seen1;
            if (input.decodeSequentially()) {
                // In the sequential branch there is no earlier value, so null is passed as the
                // previous value for both elements.
                v = input.decodeNullableSerializableElement(desc, 0, IntSerializer.INSTANCE, null);
                data = input.decodeSerializableElement(desc, 1, CrowdMessage.Data.$serializer.INSTANCE, null);
                seen1 = 3;
            } else {
                v = null;
                data = null;
                seen1 = 0;
                boolean loop = true;
                // -1 marks the end of the structure
                while(loop) {
                    int index = input.decodeElementIndex(desc);
                    switch(index) {
                        case -1:
                            loop = false;
                            break;
                        case 0:
                            // If "v" appears more than once, the latest decode replaces v, and the
                            // mask bit is simply set again.
                            v = input.decodeNullableSerializableElement(desc, 0, IntSerializer.INSTANCE, v);
                            seen1 |= 1;
                            break;
                        case 1:
                            data = input.decodeSerializableElement(desc, 1, CrowdMessage.Data.$serializer.INSTANCE, data);
                            seen1 |= 2;
                            break;
                        default:
                            // Indices beyond 1 are not in the descriptor and raise
                            // UnknownFieldException.
                            throw new UnknownFieldException(index);
                    }
                }
            }

            input.endStructure(desc);
            // The marker constructor turns the mask into defaults for any missing element.
            return new CrowdMessage(seen1, v, data, null);
        }

        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public void serialize(Encoder encoder, CrowdMessage value) {
            SerialDescriptor desc = this.getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            CrowdMessage.write(value, output, desc);
            output.endStructure(desc);
        }

        public static final CrowdMessage.$serializer INSTANCE;

        public static final SerialDescriptor descriptor;

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        static {
            CrowdMessage.$serializer serializer = new CrowdMessage.$serializer();
            INSTANCE = serializer;
            // The descriptor takes the serial name "crowd" from @SerialName rather than the class
            // name, and it receives the serializer already stored in INSTANCE.
            PluginGeneratedSerialDescriptor descriptor1 = new PluginGeneratedSerialDescriptor("crowd", serializer, 2);
            // Both elements are optional, which matches the zero required mask in the marker
            // constructor.
            descriptor1.addElement("v", true);
            descriptor1.addElement("d", true);
            descriptor = descriptor1;
        }
    }
}
