/*
 * Holds the state of a choice option: the chosen value and its default as nullable strings, plus
 * the list of allowed values. The class carries kotlinx serialization code under the serial name
 * "combo". writeSelf and the $serializer both rely on the element order name, value, default,
 * values. The seen-bits constructor rebuilds an object from whatever subset was decoded, filling
 * gaps with null or an empty list.
 */
package com.dorsatec.acidapechess.engine.options;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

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
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

@SerialName("combo")
@Serializable
public final class ComboEngineOptionState extends EngineOptionState {

    public final void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final void setValues(List<String> values) {
        this.values = values;
    }

    public final String getDefaultValue() {
        return this.defaultValue;
    }

    public final String getValue3() {
        return this.value;
    }

    public final List<String> getValues() {
        return this.values;
    }

    /**
     * values starts as an empty list rather than null, and writeSelf treats that as the default.
     */
    public ComboEngineOptionState() {
        super(null);
        this.values = CollectionsKt.emptyList();
    }

    public static final void writeSelf(ComboEngineOptionState $this, CompositeEncoder output, SerialDescriptor serialDesc) {
        EngineOptionState.writeSelf($this, output, serialDesc);
        boolean encodeDefault = output.shouldEncodeElementDefault(serialDesc, 1);
        // value and defaultValue are left out while null, unless the encoder asks for defaults.
        boolean shouldEncode = encodeDefault || $this.value != null;
        if (shouldEncode) {
            output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, $this.value);
        }

        encodeDefault = output.shouldEncodeElementDefault(serialDesc, 2);
        shouldEncode = encodeDefault || $this.defaultValue != null;
        if (shouldEncode) {
            output.encodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, $this.defaultValue);
        }

        encodeDefault = output.shouldEncodeElementDefault(serialDesc, 3);
        List<String> currentValues = $this.values;
        List<String> emptyValues = CollectionsKt.emptyList();
        // areEqual compares with equals, so any empty list counts as the default and is skipped,
        // not only the one returned by emptyList.
        boolean isEmptyDefault = Intrinsics.areEqual(currentValues, emptyValues);

        shouldEncode = encodeDefault || !isEmptyDefault;
        if (shouldEncode) {
            // The list is written with the same ArrayList-of-nullable-strings serializer that
            // deserialize and childSerializers use, so both directions agree on the element shape.
            output.encodeSerializableElement(serialDesc, 3, new ArrayListSerializer<>(BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)), $this.values);
        }

    }

    /**
     * Deserialization constructor. Bits 2, 4 and 8 of seen0 mark value, default and values. For
     * example, seen0 = 9 keeps the decoded name and list while value and defaultValue become null.
     */
    public ComboEngineOptionState(int seen0, String name, String value, String defaultValue,
                                  List<String> values, SerializationConstructorMarker serializationConstructorMarker) {

        super(seen0, name, serializationConstructorMarker);
        if ((seen0 & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen0, 0, $serializer.INSTANCE.getDescriptor());
        }

        if ((seen0 & 2) == 0) {
            this.value = null;
        } else {
            this.value = value;
        }

        if ((seen0 & 4) == 0) {
            this.defaultValue = null;
        } else {
            this.defaultValue = defaultValue;
        }

        if ((seen0 & 8) == 0) {
            this.values = CollectionsKt.emptyList();
        } else {
            this.values = values;
        }

    }

    private String value;
    private String defaultValue;
    private List<String> values;
    public static final Companion Companion = new Companion(null);

    public static final class $serializer implements GeneratedSerializer<ComboEngineOptionState> {

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            StringSerializer
                    stringSerializer = StringSerializer.INSTANCE;
            // Position in this array follows element index: name is non-null, value and default
            // are nullable, and values is a list of nullable strings.
            return new KSerializer[]{stringSerializer, BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), new ArrayListSerializer<>(BuiltinSerializersKt.getNullable(stringSerializer))};
        }

        @Override
        public ComboEngineOptionState deserialize(Decoder decoder) {
            int seen1 = 0;
            String name = null;
            String defaultValue = null;

            String value = null;
            List<String> values = null;
            SerialDescriptor serialDesc = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            // Sequential mode reads all four elements in order with no previous value to merge,
            // and seen1 = 15 marks bits 1, 2, 4 and 8.
            if (input.decodeSequentially()) {
                name = input.decodeStringElement(serialDesc, 0);
                value = input.decodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, null);
                defaultValue = input.decodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, null);
                values = (List<String>) input.decodeSerializableElement(serialDesc, 3, new ArrayListSerializer<>(BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)), null);
                seen1 = 15;
            } else {
                boolean done = true;

                // Each case passes the value decoded so far as the previous one, so the decoder
                // can combine or replace it when an index repeats. -1 ends the loop and an index
                // above 3 throws.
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
                            value = input.decodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, value);
                            seen1 |= 2;
                            break;
                        case 2:
                            defaultValue = input.decodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, defaultValue);
                            seen1 |= 4;
                            break;
                        case 3:
                            values = (List<String>) input.decodeSerializableElement(serialDesc, 3, new ArrayListSerializer<>(BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)), values);
                            seen1 |= 8;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }

            input.endStructure(serialDesc);
            // values stays null if index 3 never arrived, but bit 8 is then clear, so the
            // constructor substitutes an empty list.
            return new ComboEngineOptionState(seen1, name, value, defaultValue, values, null);
        }

        @Override
        public void serialize(Encoder encoder, ComboEngineOptionState value) {

            SerialDescriptor serialDesc = this.getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            ComboEngineOptionState.writeSelf(value, output, serialDesc);
            output.endStructure(serialDesc);
        }


        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        private $serializer() {
        }


        public static final ComboEngineOptionState.$serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {

            // The serial name "combo" is this subtype's tag in the sealed serializer. All four
            // elements are optional, so any of them may be absent in input.
            PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("combo", INSTANCE, 4);
            serialDesc.addElement("name", true);
            serialDesc.addElement("value", true);
            serialDesc.addElement("default", true);
            serialDesc.addElement("values", true);
            descriptor = serialDesc;
        }
    }

    public static final class Companion {

        /**
         * Returns the shared $serializer singleton for direct, non-polymorphic use.
         */
        public final KSerializer<ComboEngineOptionState> serializer() {
            return ComboEngineOptionState.$serializer.INSTANCE;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
