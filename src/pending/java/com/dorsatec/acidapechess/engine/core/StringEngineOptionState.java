/*
 * Holds a string-typed engine option, with a current value and a default value alongside the name
 * kept by the superclass, and converts it to and from kotlinx.serialization formats under the
 * serial name "string". A nested serializer singleton shares one descriptor of three elements
 * (name, value, default). deserialize reads those elements, records which ones appeared in a bit
 * mask, and hands the mask to a mask-aware constructor that leaves absent values null. serialize
 * always writes the name, but writes value and default only when they are non-null or when the
 * format asks for defaults.
 */
package com.dorsatec.acidapechess.engine.core;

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
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.NullableSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Represents the state of an engine option of type 'string'
 */
@Serializable
@SerialName("string")
public final class StringEngineOptionState extends EngineOptionState {

    /**
     * Singleton whose serializer() returns the shared serializer instance for callers that look it
     * up through the class.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Current option value; stays null when unset or missing from decoded input.
     */
    private String value;
    /**
     * Default option value; it is stored under the key "default" rather than "defaultValue", per
     * element 2 of the descriptor.
     */
    private String defaultValue;

    public StringEngineOptionState() {
        super(null);
    }

    public final String getDefaultValue() {
        return this.defaultValue;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    /**
     * Used by deserialize. Bit 1 of seen1 marks name and is passed on to the superclass, bit 2
     * marks value, and bit 4 marks default. For example, seen1 = 5 keeps the name and the default
     * but leaves value null.
     */
    public StringEngineOptionState(int seen1, String name, String value, String defaultValue, SerializationConstructorMarker serializationConstructorMarker) {
        super(seen1, name, serializationConstructorMarker);
        if ((seen1 & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 0, StringEngineOptionState.$serializer.INSTANCE.getDescriptor());
        }

        if ((seen1 & 2) == 0) {
            this.value = null;
        } else {
            this.value = value;
        }

        if ((seen1 & 4) == 0) {
            this.defaultValue = null;
        } else {
            this.defaultValue = defaultValue;
        }

    }

    public static final class Companion {
        public final KSerializer<StringEngineOptionState> serializer() {
            return StringEngineOptionState.$serializer.INSTANCE;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    /**
     * Element indices 0, 1 and 2 in the descriptor match the decodeElementIndex cases and the seen
     * bits 1 << index.
     */
    public static final class $serializer implements GeneratedSerializer<StringEngineOptionState> {
        public static final StringEngineOptionState.$serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // The name uses a plain string serializer, while value and default are wrapped as
            // nullable, which matches the decode and encode calls used for each element.
            KSerializer<?>[] serializers = new KSerializer<?>[]{StringSerializer.INSTANCE, new NullableSerializer<>(StringSerializer.INSTANCE), new NullableSerializer<>(StringSerializer.INSTANCE)};
            return serializers;
        }

        @Override
        public StringEngineOptionState deserialize(Decoder decoder) {
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            int seen;
            String name;
            String value;
            String defaultValue;
            // In sequential mode the format delivers every element once in descriptor order, so
            // all three are read directly and seen is set to 7, meaning all bits are present.
            if (input.decodeSequentially()) {
                name = input.decodeStringElement(descriptor, 0);
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                value = (String)input.decodeNullableSerializableElement(descriptor, 1, stringSerializer, null);
                defaultValue = (String)input.decodeNullableSerializableElement(descriptor, 2, stringSerializer, null);
                seen = 7;
            } else {
                // The loop keeps running while this flag is true and stops when the decoder
                // returns -1 to signal that the structure has no more elements.
                boolean done = true;
                seen = 0;
                value = null;
                defaultValue = null;
                name = null;

                while(done) {
                    int index = input.decodeElementIndex(descriptor);
                    switch (index) {
                        case -1:
                            done = false;
                            break;
                        case 0:
                            name = input.decodeStringElement(descriptor, 0);
                            seen |= 1;
                            break;
                        case 1:
                            // If a key repeats, the later decoded string replaces the earlier one,
                            // and the bit is simply set again.
                            value = (String)input.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, value);
                            seen |= 2;
                            break;
                        case 2:
                            defaultValue = (String)input.decodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, defaultValue);
                            seen |= 4;
                            break;
                        // Any index other than -1, 0, 1 or 2 stops decoding with an
                        // UnknownFieldException.
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }

            // endStructure is called only after every element has been consumed, so the format can
            // finish reading the object before the result is built.
            input.endStructure(descriptor);
            // seen tells the constructor which decoded values were actually present.
            return new StringEngineOptionState(seen, name, value, defaultValue, null);
        }

        @Override
        public void serialize(Encoder encoder, StringEngineOptionState value) {
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            output.encodeStringElement(descriptor, 0, value.getName());
            // A null value is skipped unless the format requests defaults, so a missing value
            // decodes back to null.
            if (output.shouldEncodeElementDefault(descriptor, 1) || value.getValue() != null) {
                output.encodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, value.getValue());
            }

            // Same rule as for value: a null default is written only when the format encodes
            // defaults.
            if (output.shouldEncodeElementDefault(descriptor, 2) || value.getDefaultValue() != null) {
                output.encodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, value.getDefaultValue());
            }

            output.endStructure(descriptor);
        }

        private $serializer() {
        }

        static {
            StringEngineOptionState.$serializer instance = new StringEngineOptionState.$serializer();
            INSTANCE = instance;
            // The serial name "string" matches the @SerialName on the class and tags this option
            // subtype, and the count of 3 sizes the element table.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("string", instance, 3);
            // Each element is added as optional, so decoding accepts input that lacks any of the
            // three keys.
            serialDescriptor.addElement("name", true);
            serialDescriptor.addElement("value", true);
            serialDescriptor.addElement("default", true);
            descriptor = serialDescriptor;
        }
    }
}
