/*
 * Holds a time control in storable form, as its optional name and its spec text. It carries a
 * kotlinx.serialization serializer that writes and reads those two fields. toTimeControl parses
 * the pair back and gives null when the spec does not parse. TimeControlListManager stores lists
 * of these inside its persisted state.
 */
package com.dorsatec.acidapechess.timecontrol.core;

import app.chess.board.TimeControl2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class TimeControlListDto {
    public static final Companion Companion = new Companion(null);
    /**
     * Nullable, with a default of null: a time control without a name stays unnamed after a round
     * trip.
     */
    private String name;
    /**
     * Defaults to the empty string, both in the no-argument constructor and when the field is
     * absent while decoding.
     */
    private String spec;

    public TimeControlListDto() {
        this.spec = "";
    }

    /**
     * Each field is written unless it holds its default and the encoder skips defaults. Example:
     * name null and spec "" with defaults skipped gives an object with no elements; a non-null
     * name is always written.
     */
    public static final void encodeFields(TimeControlListDto timeControlListDto, CompositeEncoder compositeEncoder, SerialDescriptor serialDescriptor) {
        boolean z = true;
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 0) || timeControlListDto.name != null) {
            compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 0, StringSerializer.INSTANCE, timeControlListDto.name);
        }
        if (!compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 1) && Intrinsics.areEqual(timeControlListDto.spec, "")) {
            z = false;
        }
        if (z) {
            compositeEncoder.encodeStringElement(serialDescriptor, 1, timeControlListDto.spec);
        }
    }

    public final void setName(String str) {
        this.name = str;
    }

    public final void setSpec(String str) {
        this.spec = str;
    }

    /**
     * Returns null when the spec does not parse, so callers such as loadState drop unreadable
     * entries.
     */
    public final TimeControl2 toTimeControl() {
        return TimeControl2.COMPANION.parseOrNull(this.spec, this.name);
    }

    /**
     * Used when decoding: seen is a bit mask of elements present in the input, bit 1 for name and
     * bit 2 for spec. A missing element takes its default. Example: seen = 2 gives name null and
     * the decoded spec.
     */
    public TimeControlListDto(int seen, String name, String spec, SerializationConstructorMarker marker) {
        if ((seen & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
        }
        this.name = (seen & 1) == 0 ? null : name;
        if ((seen & 2) == 0) {
            this.spec = "";
        } else {
            this.spec = spec;
        }
    }

    /**
     * Singleton serializer for the two-element structure. Element indices are 0 for name and 1 for
     * spec, and the indices in encodeFields, deserialize and childSerializers must stay in that
     * order.
     */
    public static final class $serializer implements GeneratedSerializer<TimeControlListDto> {
        public static final $serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // The serial name is the fully qualified class name and the element count is 2. Both
            // elements are added as optional, which is why missing fields fall back to defaults
            // instead of failing.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.dorsatec.acidapechess.timecontrol.core.TimeControlListDto", serializer, 2);
            pluginGeneratedSerialDescriptor.addElement("name", true);
            pluginGeneratedSerialDescriptor.addElement("spec", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // One serializer per element in index order: a nullable string for name and a plain
            // string for spec.
            return new KSerializer[]{BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), StringSerializer.INSTANCE};
        }

        @Override
        public TimeControlListDto deserialize(Decoder decoder) {
            SerialDescriptor descriptor2 = getDescriptor();
            CompositeDecoder beginStructure = decoder.beginStructure(descriptor2);
            Object obj;
            String str;
            int i;
            // In sequential mode the decoder supplies every element in order, so both are read
            // directly and the mask is set to 3, marking both as present.
            if (beginStructure.decodeSequentially()) {
                obj = beginStructure.decodeNullableSerializableElement(descriptor2, 0, StringSerializer.INSTANCE, null);
                str = beginStructure.decodeStringElement(descriptor2, 1);
                i = 3;
            } else {
                int i2 = 0;
                boolean z = true;
                String str2 = null;
                Object obj2 = null;
                // Otherwise elements arrive in any order until decodeElementIndex returns -1
                // (done). Each element sets its bit in the mask, a repeated name is decoded with
                // the previous value passed in, and any other index throws UnknownFieldException.
                while (z) {
                    int decodeElementIndex = beginStructure.decodeElementIndex(descriptor2);
                    if (decodeElementIndex != -1) {
                        if (decodeElementIndex == 0) {
                            obj2 = beginStructure.decodeNullableSerializableElement(descriptor2, 0, StringSerializer.INSTANCE, obj2);
                            i2 |= 1;
                        } else if (decodeElementIndex != 1) {
                            throw new UnknownFieldException(decodeElementIndex);
                        } else {
                            str2 = beginStructure.decodeStringElement(descriptor2, 1);
                            i2 |= 2;
                        }
                    } else {
                        z = false;
                    }
                }
                i = i2;
                str = str2;
                obj = obj2;
            }
            // endStructure must follow the last element read, before the object is built from the
            // mask and values.
            beginStructure.endStructure(descriptor2);
            return new TimeControlListDto(i, (String) obj, str, null);
        }

        @Override
        public void serialize(Encoder encoder, TimeControlListDto timeControlListDto) {
            SerialDescriptor descriptor2 = getDescriptor();
            CompositeEncoder beginStructure = encoder.beginStructure(descriptor2);
            // Writes the fields between beginStructure and endStructure, using the same
            // default-skipping rules as encodeFields.
            TimeControlListDto.encodeFields(timeControlListDto, beginStructure, descriptor2);
            beginStructure.endStructure(descriptor2);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Entry point used by callers such as the State serializer and settings storage to get the
         * singleton serializer.
         */
        public final KSerializer<TimeControlListDto> serializer() {
            return $serializer.INSTANCE;
        }
    }
}
