/*
 * Holds one path and url pair, both optional strings that default to the empty string, together
 * with the generated serializer that reads and writes it. The serializer decodes elements into
 * locals and a bit mask, then passes both to the mask constructor, which fills unread elements
 * with the empty default. writeSelf leaves out an element equal to its default unless the encoder
 * asks for defaults, so an omitted element and an empty one read back the same.
 */
package com.pelnoria.apeapp.abmd.runtime;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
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
public final class Section$Dto {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    private String path = "";
    private String url = "";

    /**
     * Field initializers give both fields the empty default.
     */
    public Section$Dto() {
    }

    /**
     * The required mask is 0, so no element is mandatory. Bit 1 stands for path and bit 2 for url.
     */
    public Section$Dto(int seenMask, String path, String url, SerializationConstructorMarker marker) {
        if ((seenMask & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 0, $serializer.INSTANCE.getDescriptor());
        }
        // Elements that were not read keep their defaults
        if ((seenMask & 1) == 0) {
            this.path = "";
        } else {
            this.path = path;
        }
        // For example, input with only url gives mask 2, so path becomes empty and url takes the
        // decoded value.
        if ((seenMask & 2) == 0) {
            this.url = "";
        } else {
            this.url = url;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final KSerializer<Section$Dto> serializer() {
            return $serializer.INSTANCE;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final class $serializer implements GeneratedSerializer<Section$Dto> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.pelnoria.apeapp.abmd.runtime.Section.Dto", INSTANCE, 2);
            // The true flag marks each element as optional, which lets decoding succeed when
            // either or both are missing.
            serialDescriptor.addElement("path", true);
            serialDescriptor.addElement("url", true);
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        public Section$Dto deserialize(Decoder decoder) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(descriptor);
            String path;
            String url;
            // Bit mask of the elements that were read
            int seen;
            // On the sequential path both elements are read in order, and mask 3 marks both as
            // present.
            if (composite.decodeSequentially()) {
                path = composite.decodeStringElement(descriptor, 0);
                url = composite.decodeStringElement(descriptor, 1);
                seen = 3;
            } else {
                path = null;
                url = null;
                seen = 0;
                boolean reading = true;
                while (reading) {
                    // Elements may arrive in any order or be absent. -1 ends the loop, and any
                    // index other than 0 or 1 throws UnknownFieldException.
                    int index = composite.decodeElementIndex(descriptor);
                    if (index == -1) {
                        reading = false;
                    } else if (index == 0) {
                        path = composite.decodeStringElement(descriptor, 0);
                        seen |= 1;
                    } else if (index == 1) {
                        url = composite.decodeStringElement(descriptor, 1);
                        seen |= 2;
                    } else {
                        throw new UnknownFieldException(index);
                    }
                }
            }
            composite.endStructure(descriptor);
            // Unread elements are still null here. The mask tells the constructor to replace them
            // with the empty default.
            return new Section$Dto(seen, path, url, null);
        }

        public KSerializer<?>[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // One string serializer per element, in index order.
            return new KSerializer[]{stringSerializer, stringSerializer};
        }

        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public void serialize(Encoder encoder, Section$Dto value) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            Section$Dto.writeSelf(value, output, descriptor);
            output.endStructure(descriptor);
        }

        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }
    }

    public static final void writeSelf(Section$Dto self, CompositeEncoder output, SerialDescriptor serialDesc) {
        // A path equal to the empty default is skipped unless the format encodes defaults. For
        // example, an empty path with a set url writes only url, and decoding that output restores
        // the empty path through the mask.
        if (output.shouldEncodeElementDefault(serialDesc, 0) || !Intrinsics.areEqual((Object) self.path, (Object) "")) {
            output.encodeStringElement(serialDesc, 0, self.path);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 1) || !Intrinsics.areEqual((Object) self.url, (Object) "")) {
            output.encodeStringElement(serialDesc, 1, self.url);
        }
    }
}
