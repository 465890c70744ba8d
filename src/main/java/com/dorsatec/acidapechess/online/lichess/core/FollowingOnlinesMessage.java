/*
 * Models a message that carries a list of usernames and is serialized under the name
 * "following_onlines", with an optional nullable integer element "v" and a required list element
 * "d". The nested $serializer keeps a two-element descriptor and encodes or decodes the list with
 * an ArrayListSerializer of strings. Decoding reads the elements in fixed order or by index while
 * setting bits in a mask. The constructor then refuses any mask missing the list bit.
 * Companion.serializer returns the single $serializer instance.
 */
package com.dorsatec.acidapechess.online.lichess.core;

import kotlin.jvm.internal.DefaultConstructorMarker;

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
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
@SerialName("following_onlines")
public final class FollowingOnlinesMessage extends Message {
    public static final FollowingOnlinesMessage.Companion Companion = new FollowingOnlinesMessage.Companion(null);
    /**
     * Element "d"; stored as received, and present in every instance because the constructor
     * throws when bit 2 is missing from the mask.
     */
    private final List<String> usernames;

    public FollowingOnlinesMessage(int seen1, Integer v, List usernames, SerializationConstructorMarker serializationConstructorMarker) {
        // element "d" (bit 1) is required
        super(seen1, v, serializationConstructorMarker);
        // Mask bit 2 stands for "d": seen1 = 1 gives 1 & 2 = 0 and throws a missing-field
        // exception, while seen1 = 3 keeps the list.
        if (2 != (seen1 & 2)) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 2, FollowingOnlinesMessage.$serializer.INSTANCE.getDescriptor());
        }
        this.usernames = usernames;
    }

    public final List<String> getUsernames() {
        return this.usernames;
    }

    /**
     * Writes the inherited elements first, then the list at index 1 through a list serializer
     * built for this call, in descriptor order.
     */
    public static final void writeSelf(FollowingOnlinesMessage self, CompositeEncoder output, SerialDescriptor serialDesc) {
        Message.write$Self(self, output, serialDesc);
        output.encodeSerializableElement(serialDesc, 1, new ArrayListSerializer(StringSerializer.INSTANCE), self.usernames);
    }

    public static final class $serializer implements GeneratedSerializer<FollowingOnlinesMessage> {
        public static final FollowingOnlinesMessage.$serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        static {
            // The serializer instance is created before the descriptor that refers to it; 2 is the
            // number of elements added below.
            FollowingOnlinesMessage.$serializer instance = new FollowingOnlinesMessage.$serializer();
            INSTANCE = instance;
            PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("following_onlines", instance, 2);
            // "v" is optional and "d" is required, which matches the bit the constructor checks.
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
        public void serialize(Encoder encoder, FollowingOnlinesMessage value) {
            SerialDescriptor serialDescriptor = descriptor;
            // All writes for this message happen between beginStructure and endStructure.
            CompositeEncoder output = encoder.beginStructure(serialDescriptor);
            FollowingOnlinesMessage.writeSelf(value, output, serialDescriptor);
            output.endStructure(serialDescriptor);
        }

        @Override
        public FollowingOnlinesMessage deserialize(Decoder decoder) {
            int seen;
            List usernames;
            Object version;
            SerialDescriptor serialDescriptor = descriptor;
            CompositeDecoder input = decoder.beginStructure(serialDescriptor);
            // With sequential decoding both elements arrive in declared order; the list is decoded
            // with no previous value, and the mask is set to 3.
            if (input.decodeSequentially()) {
                version = input.decodeNullableSerializableElement(serialDescriptor, 0, IntSerializer.INSTANCE, null);
                usernames = (List) input.decodeSerializableElement(serialDescriptor, 1, new ArrayListSerializer(StringSerializer.INSTANCE), null);
                seen = 3;
            } else {
                boolean more = true;
                List loopUsernames = null;
                Object loopVersion = null;
                int loopSeen = 0;
                while (more) {
                    // -1 ends the loop, 0 reads the version and 1 reads the list with any earlier
                    // decoded list passed as the old value. Any other index throws
                    // UnknownFieldException.
                    int elementIndex = input.decodeElementIndex(serialDescriptor);
                    if (elementIndex == -1) {
                        more = false;
                    } else if (elementIndex == 0) {
                        loopVersion = input.decodeNullableSerializableElement(serialDescriptor, 0, IntSerializer.INSTANCE, loopVersion);
                        loopSeen |= 1;
                    } else if (elementIndex == 1) {
                        loopUsernames = (List) input.decodeSerializableElement(serialDescriptor, 1, new ArrayListSerializer(StringSerializer.INSTANCE), loopUsernames);
                        loopSeen |= 2;
                    } else {
                        throw new UnknownFieldException(elementIndex);
                    }
                }
                seen = loopSeen;
                usernames = loopUsernames;
                version = loopVersion;
            }
            input.endStructure(serialDescriptor);
            // The constructor validates the mask, so a message lacking "d" fails here rather than
            // producing an instance.
            return new FollowingOnlinesMessage(seen, (Integer) version, usernames, null);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Entries follow element order: a nullable Int for "v" and an ArrayListSerializer of
            // strings for "d".
            return new KSerializer[]{BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE), new ArrayListSerializer(StringSerializer.INSTANCE)};
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final KSerializer<FollowingOnlinesMessage> serializer() {
            return FollowingOnlinesMessage.$serializer.INSTANCE;
        }

        /**
         * Delegates to the private constructor so that the static Companion field can be built
         * with a null marker.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
