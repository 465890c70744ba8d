/*
 * Holds a list of Section$Dto entries, an optional element that defaults to an empty list,
 * together with its generated serializer. Decoding reads the list through an ArrayListSerializer
 * of Section$Dto's serializer, records it in a one-bit mask, and passes both to the mask
 * constructor, which substitutes a fresh empty list when the element was absent. writeSelf omits
 * an empty list unless the encoder asks for defaults, so an absent sections element and an empty
 * one decode the same.
 */
package com.pelnoria.apeapp.abmd.runtime;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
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

@Serializable
public final class SectionMap$Dto {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Each instance gets its own list, so no instance shares its default list with another.
     */
    private List<Section$Dto> sections = new ArrayList();

    public SectionMap$Dto() {
    }

    /**
     * The required mask is 0, so no element is mandatory. Bit 1 stands for sections.
     */
    public SectionMap$Dto(int seenMask, List<Section$Dto> sections, SerializationConstructorMarker marker) {
        if ((seenMask & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 0, $serializer.INSTANCE.getDescriptor());
        }
        // An unread list falls back to an empty one
        if ((seenMask & 1) == 0) {
            this.sections = new ArrayList<>();
        } else {
            this.sections = sections;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final KSerializer<SectionMap$Dto> serializer() {
            return $serializer.INSTANCE;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final class $serializer implements GeneratedSerializer<SectionMap$Dto> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.pelnoria.apeapp.abmd.runtime.SectionMap.Dto", INSTANCE, 1);
            // The element is marked optional, so input that lacks sections still decodes.
            serialDescriptor.addElement("sections", true);
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        public KSerializer<?>[] childSerializers() {
            // Each Section$Dto in the list goes through Section$Dto's own serializer, so the path
            // and url defaults apply to each entry.
            return new KSerializer[]{new ArrayListSerializer<>(Section$Dto.$serializer.INSTANCE)};
        }

        @SuppressWarnings("unchecked")
        public SectionMap$Dto deserialize(Decoder decoder) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(descriptor);
            Object sections;
            // Bit mask of the elements that were read
            int seen;
            // Sequential decoding reads the single element directly and sets mask 1.
            if (composite.decodeSequentially()) {
                sections = composite.decodeSerializableElement(descriptor, 0, new ArrayListSerializer<>(Section$Dto.$serializer.INSTANCE), null);
                seen = 1;
            } else {
                sections = null;
                seen = 0;
                boolean reading = true;
                while (reading) {
                    int index = composite.decodeElementIndex(descriptor);
                    if (index == -1) {
                        reading = false;
                    } else if (index == 0) {
                        // A repeated sections key hands the earlier list to the serializer as its
                        // previous value. Any index other than 0 throws, and -1 ends the loop.
                        sections = composite.decodeSerializableElement(descriptor, 0, new ArrayListSerializer<>(Section$Dto.$serializer.INSTANCE), sections);
                        seen |= 1;
                    } else {
                        throw new UnknownFieldException(index);
                    }
                }
            }
            composite.endStructure(descriptor);
            // With mask 0, the null sections value is ignored and replaced by an empty list.
            return new SectionMap$Dto(seen, (List<Section$Dto>) sections, null);
        }

        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public void serialize(Encoder encoder, SectionMap$Dto value) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            SectionMap$Dto.writeSelf(value, output, descriptor);
            output.endStructure(descriptor);
        }

        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }
    }

    public static final void writeSelf(SectionMap$Dto self, CompositeEncoder output, SerialDescriptor serialDesc) {
        // The list is compared with a new empty ArrayList by list equality, so an empty sections
        // list is left out unless the encoder asks for defaults.
        if (output.shouldEncodeElementDefault(serialDesc, 0) || !Intrinsics.areEqual((Object) self.sections, (Object) new ArrayList())) {
            output.encodeSerializableElement(serialDesc, 0, new ArrayListSerializer<>(Section$Dto.$serializer.INSTANCE), self.sections);
        }
    }
}
