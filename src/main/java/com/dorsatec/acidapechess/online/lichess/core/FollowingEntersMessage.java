/*
 * Models a message that carries one username and is serialized under the name "following_enters",
 * with an optional nullable integer element "v" and a required string element "d". The nested
 * $serializer holds a two-element descriptor. serialize opens a structure, lets writeSelf write
 * the inherited part and then the username, and closes the structure. deserialize reads the
 * elements either in fixed order or by index and records each element it sees as a bit in a mask.
 * It then hands mask, version and username to the mask-checking constructor, and
 * Companion.serializer exposes the single $serializer instance.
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
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
@SerialName("following_enters")
public final class FollowingEntersMessage extends Message {
    /**
     * Shared holder through which callers reach the serializer without naming the nested
     * $serializer class.
     */
    public static final FollowingEntersMessage.Companion Companion = new FollowingEntersMessage.Companion(null);
    /**
     * Value of element "d"; the constructor rejects any mask without bit 2, so an instance always
     * comes from input in which this element was read.
     */
    private final String username;

    public FollowingEntersMessage(int seen1, Integer v, String username, SerializationConstructorMarker serializationConstructorMarker) {
        // element "d" (bit 1) is required
        super(seen1, v, serializationConstructorMarker);
        // Bit 2 stands for element "d". For example seen1 = 1 (only "v" read) gives 1 & 2 = 0, so
        // a missing-field exception naming this descriptor is thrown, while seen1 = 2 or 3 passes.
        if (2 != (seen1 & 2)) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 2, FollowingEntersMessage.$serializer.INSTANCE.getDescriptor());
        }
        this.username = username;
    }

    public final String getUsername() {
        return this.username;
    }

    /**
     * Writes the inherited elements through Message.write$Self first and then the username at
     * index 1, so the write order follows the order of elements in the descriptor.
     */
    public static final void writeSelf(FollowingEntersMessage self, CompositeEncoder output, SerialDescriptor serialDesc) {
        Message.write$Self(self, output, serialDesc);
        output.encodeStringElement(serialDesc, 1, self.username);
    }

    public static final class $serializer implements GeneratedSerializer<FollowingEntersMessage> {
        public static final FollowingEntersMessage.$serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        static {
            // The instance must exist before the descriptor because the descriptor is built with a
            // reference to it; the element count 2 must match the number of addElement calls
            // below.
            FollowingEntersMessage.$serializer instance = new FollowingEntersMessage.$serializer();
            INSTANCE = instance;
            PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("following_enters", instance, 2);
            // The flag true marks "v" as optional, so input without it still decodes; "d" is added
            // with false and is required.
            pluginDescriptor.addElement("v", true);
            pluginDescriptor.addElement("d", false);
            descriptor = pluginDescriptor;
        }

        private $serializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, FollowingEntersMessage value) {
            SerialDescriptor serialDescriptor = descriptor;
            // Every element write must fall between beginStructure and endStructure on the same
            // descriptor.
            CompositeEncoder output = encoder.beginStructure(serialDescriptor);
            FollowingEntersMessage.writeSelf(value, output, serialDescriptor);
            output.endStructure(serialDescriptor);
        }

        @Override
        public FollowingEntersMessage deserialize(Decoder decoder) {
            int seen;
            String username;
            Object version;
            SerialDescriptor serialDescriptor = descriptor;
            CompositeDecoder input = decoder.beginStructure(serialDescriptor);
            // When the format reports sequential decoding, both elements are read in declared
            // order with no index lookup, so the mask is set to 3 (bits 1 and 2) directly.
            if (input.decodeSequentially()) {
                version = input.decodeNullableSerializableElement(serialDescriptor, 0, IntSerializer.INSTANCE, null);
                username = input.decodeStringElement(serialDescriptor, 1);
                seen = 3;
            } else {
                boolean more = true;
                String loopUsername = null;
                Object loopVersion = null;
                int loopSeen = 0;
                while (more) {
                    // -1 ends the loop, index 0 is "v" and index 1 is "d"; any other index throws
                    // UnknownFieldException. A repeated "v" is decoded with the earlier value
                    // passed as the old value, and a repeated "d" overwrites the earlier username.
                    int elementIndex = input.decodeElementIndex(serialDescriptor);
                    if (elementIndex == -1) {
                        more = false;
                    } else if (elementIndex == 0) {
                        loopVersion = input.decodeNullableSerializableElement(serialDescriptor, 0, IntSerializer.INSTANCE, loopVersion);
                        loopSeen |= 1;
                    } else if (elementIndex == 1) {
                        loopUsername = input.decodeStringElement(serialDescriptor, 1);
                        loopSeen |= 2;
                    } else {
                        throw new UnknownFieldException(elementIndex);
                    }
                }
                seen = loopSeen;
                username = loopUsername;
                version = loopVersion;
            }
            input.endStructure(serialDescriptor);
            // If "d" never arrived, the mask lacks bit 2 and the constructor throws; the marker
            // argument is passed as null.
            return new FollowingEntersMessage(seen, (Integer) version, username, null);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Serializers are listed in element order: a nullable Int for "v" and a String for
            // "d".
            return new KSerializer[]{BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE), StringSerializer.INSTANCE};
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final KSerializer<FollowingEntersMessage> serializer() {
            return FollowingEntersMessage.$serializer.INSTANCE;
        }

        /**
         * Takes a marker only to tell it apart from the private constructor, and delegates to it;
         * the static Companion field is built through it.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
