/*
 * A serializable pair of ints that stores an IntRange's first and last values and turns them back
 * into a range through toRange. The nested $serializer writes the two values as elements 0 and 1
 * through writeSelf. When reading, it takes them either in fixed order or by index, recording each
 * one that arrives in a bit mask. The four-argument constructor then checks the mask and throws if
 * either field is missing, so both are required on input.
 */
package com.pelnoria.apeapp.core;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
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

import kotlin.jvm.internal.DefaultConstructorMarker;

@Serializable
public final class IntRangeDto {
    public static final Companion Companion = new Companion(null);
    private final int first;
    private final int last;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns the one shared serializer instance built in $serializer's static block.
         */
        public final KSerializer<IntRangeDto> serializer() {
            return $serializer.INSTANCE;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final class $serializer implements GeneratedSerializer<IntRangeDto> {
        public static final $serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        @Override
        public KSerializer<?>[] childSerializers() {
            // The same IntSerializer serves both elements, listed in index order 0 then 1.
            IntSerializer intSerializer = IntSerializer.INSTANCE;
            return new KSerializer[]{intSerializer, intSerializer};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // The class has no type parameters, so the default implementation is used.
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        private $serializer() {
        }

        @Override
        public IntRangeDto deserialize(Decoder decoder) {
            int first;
            int last;
            int seen;
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(serialDescriptor);
            // Sequential mode means the format delivers every element in declaration order, so
            // both are read directly and the mask is set to 3, with both bits on.
            if (input.decodeSequentially()) {
                first = input.decodeIntElement(serialDescriptor, 0);
                last = input.decodeIntElement(serialDescriptor, 1);
                seen = 3;
            } else {
                // Bit 1 marks that first was read and bit 2 marks that last was read.
                int seenMask = 0;
                int decodedFirst = 0;
                int decodedLast = 0;
                boolean reading = true;
                while (reading) {
                    int index = input.decodeElementIndex(serialDescriptor);
                    // -1 is the decoder's signal that no elements remain.
                    if (index == -1) {
                        reading = false;
                    } else if (index == 0) {
                        decodedFirst = input.decodeIntElement(serialDescriptor, 0);
                        seenMask |= 1;
                    } else {
                        // Any index other than 0, 1 or -1, such as 2, is rejected as an unknown
                        // field.
                        if (index != 1) {
                            throw new UnknownFieldException(index);
                        }
                        // If an index repeats, the later value overwrites the earlier one and the
                        // mask does not change.
                        decodedLast = input.decodeIntElement(serialDescriptor, 1);
                        seenMask |= 2;
                    }
                }
                // A field that never arrived is left at 0 here, but the constructor below rejects
                // it through the mask.
                first = decodedFirst;
                last = decodedLast;
                seen = seenMask;
            }
            input.endStructure(serialDescriptor);
            return new IntRangeDto(seen, first, last, null);
        }

        @Override
        public void serialize(Encoder encoder, IntRangeDto value) {
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDescriptor);
            IntRangeDto.writeSelf(value, output, serialDescriptor);
            output.endStructure(serialDescriptor);
        }

        static {
            // INSTANCE is assigned first because the descriptor is built with a reference to this
            // serializer.
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // The serial name is the class's full name and the descriptor has two elements; false
            // on each element marks it as required, which matches the mask value 3.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.pelnoria.apeapp.core.IntRangeDto", serializer, 2);
            pluginGeneratedSerialDescriptor.addElement("first", false);
            pluginGeneratedSerialDescriptor.addElement("last", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }
    }

    public IntRangeDto(int first, int last) {
        this.first = first;
        this.last = last;
    }

    /**
     * Always writes both elements, in the same index order that deserialize expects.
     */
    public static final void writeSelf(IntRangeDto self, CompositeEncoder output, SerialDescriptor serialDesc) {
        output.encodeIntElement(serialDesc, 0, self.first);
        output.encodeIntElement(serialDesc, 1, self.last);
    }

    /**
     * The range is inclusive at both ends; if first is greater than last the range is empty, for
     * example first 5 and last 2.
     */
    public final kotlin.ranges.IntRange toRange() {
        return new kotlin.ranges.IntRange(this.first, this.last);
    }

    public IntRangeDto(int seen, int first, int last, SerializationConstructorMarker constructorMarker) {
        // For example, input with only first gives seen = 1, and 1 & 3 = 1 is not 3, so a
        // MissingFieldException is thrown for last.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, $serializer.INSTANCE.getDescriptor());
        }
        this.first = first;
        this.last = last;
    }
}
