/*
 * Holds the state of an on/off engine option, the current value and its default, both false unless
 * set. The class carries kotlinx serialization code under the serial name "boolean". writeSelf and
 * the nested $serializer share the element order name, value, default. The seen-bits constructor
 * rebuilds an object from whatever subset of elements was decoded, and the Companion exposes the
 * serializer singleton.
 */
package com.dorsatec.acidapechess.engine.options;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerialName;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

@SerialName("boolean")
@Serializable
public final class BooleanEngineOptionState extends EngineOptionState {

    public final void setDefaultValue(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    public final void setValue(boolean value) {
        this.value = value;
    }

    public final boolean getDefaultValue() {
        return this.defaultValue;
    }

    public final boolean getValue2() {
        return this.value;
    }
    /**
     * Starts with the base's empty name and both flags false, the same defaults that the serial
     * form leaves out.
     */
    public BooleanEngineOptionState() {
        super(null);
    }

    /**
     * Writes the base name first, then each flag at its descriptor index only when it is true or
     * the encoder asks for defaults. A fresh object with an empty name can therefore encode as an
     * empty structure.
     */
    public static final void writeSelf(BooleanEngineOptionState $this, CompositeEncoder output, SerialDescriptor serialDesc) {
        EngineOptionState.writeSelf($this, output, serialDesc);
        boolean encodeValueDefault = output.shouldEncodeElementDefault(serialDesc, 1);
        boolean shouldEncode = encodeValueDefault || $this.value;
        if (shouldEncode) {
            output.encodeBooleanElement(serialDesc, 1, $this.value);
        }

        boolean encodeDefaultDefault = output.shouldEncodeElementDefault(serialDesc, 2);
        shouldEncode = encodeDefaultDefault || $this.defaultValue;
        if (shouldEncode) {
            output.encodeBooleanElement(serialDesc, 2, $this.defaultValue);
        }

    }

    /**
     * Deserialization constructor. seen0 is a bitmask of decoded indices: 1 is name, 2 is value
     * and 4 is default. The base handles bit 1, and any flag whose bit is clear falls back to
     * false. For example, seen0 = 3 keeps the decoded value but sets defaultValue to false.
     */
    public BooleanEngineOptionState(int seen0, String name, boolean value, boolean defaultValue, SerializationConstructorMarker serializationConstructorMarker) {

        super(seen0, name, serializationConstructorMarker);
        if ((seen0 & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen0, 0, $serializer.INSTANCE.getDescriptor());
        }

        if ((seen0 & 2) == 0) {
            this.value = false;
        } else {
            this.value = value;
        }

        if ((seen0 & 4) == 0) {
            this.defaultValue = false;
        } else {
            this.defaultValue = defaultValue;
        }

    }

    private boolean value;
    private boolean defaultValue;
    public static final Companion Companion = new Companion(null);

    /**
     * Element indices 0 name, 1 value and 2 default must agree across the descriptor,
     * childSerializers, deserialize and writeSelf.
     */
    public static final class $serializer implements GeneratedSerializer<BooleanEngineOptionState> {


        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            BooleanSerializer booleanSerializer = BooleanSerializer.INSTANCE;
            return new KSerializer[]{stringSerializer, booleanSerializer, booleanSerializer};
        }

        @Override
        public BooleanEngineOptionState deserialize(Decoder decoder) {
            int seen1 = 0;
            String name = null;
            boolean value = false;
            boolean defaultValue = false;
            SerialDescriptor serialDesc = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            // In sequential mode the decoder supplies every element in index order, so all three
            // are read directly and seen1 = 7 marks bits 1, 2 and 4 as present.
            if (input.decodeSequentially()) {
                seen1 = 7;
                name = input.decodeStringElement(serialDesc, 0);
                value = input.decodeBooleanElement(serialDesc, 1);
                defaultValue = input.decodeBooleanElement(serialDesc, 2);
            } else {
                boolean done = true;

                // Otherwise elements arrive in any order. -1 ends the structure, an index outside
                // 0 to 2 throws UnknownFieldException, and a repeated index overwrites the earlier
                // value.
                while(done) {
                    int index = input.decodeElementIndex(serialDesc);
                    switch(index) {
                        case -1:
                            done = false;
                            break;
                        case 0:
                            name = input.decodeStringElement(serialDesc, 0);
                            seen1 |= 1;
                            break;
                        case 1:
                            value = input.decodeBooleanElement(serialDesc, 1);
                            seen1 |= 2;
                            break;
                        case 2:
                            defaultValue = input.decodeBooleanElement(serialDesc, 2);
                            seen1 |= 4;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }

            // The structure is closed before the object is built, so decoding of this element
            // finishes even when the constructor later fills defaults.
            input.endStructure(serialDesc);
            return new BooleanEngineOptionState(seen1, name, value, defaultValue, null);
        }

        @Override
        public void serialize(Encoder encoder, BooleanEngineOptionState value) {

            SerialDescriptor serialDesc = this.getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            BooleanEngineOptionState.writeSelf(value, output, serialDesc);
            output.endStructure(serialDesc);
        }


        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        private $serializer() {
        }

        public static final BooleanEngineOptionState.$serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {

            // The serial name "boolean" is the subtype tag the sealed serializer writes and reads.
            // Every element is added as optional, so absent fields decode to defaults instead of
            // failing.
            PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("boolean", INSTANCE, 3);
            serialDesc.addElement("name", true);
            serialDesc.addElement("value", true);
            // The serial key for defaultValue is "default", not the field name.
            serialDesc.addElement("default", true);
            descriptor = serialDesc;
        }
    }

    public static final class Companion {


        public final KSerializer<BooleanEngineOptionState> serializer() {
            return BooleanEngineOptionState.$serializer.INSTANCE;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
