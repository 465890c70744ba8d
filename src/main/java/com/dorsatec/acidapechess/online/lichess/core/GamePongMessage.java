/*
 * Models a message with no fields of its own, serialized under the name "n", whose only element is
 * the optional nullable integer "v". It can be created empty with the no-argument constructor or
 * rebuilt from decoded input through the mask-taking constructor. The nested $serializer writes
 * through writeSelf and reads "v" either in order or by index. Companion.serializer returns the
 * one $serializer instance.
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

@Serializable
@SerialName("n")
public final class GamePongMessage extends Message {
    public static final GamePongMessage.Companion Companion = new GamePongMessage.Companion(null);

    public GamePongMessage(int seen1, Integer v, SerializationConstructorMarker serializationConstructorMarker) {
        // no required elements, so this check never fires
        super(seen1, v, serializationConstructorMarker);
        if ((seen1 & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 0, GamePongMessage.$serializer.INSTANCE.getDescriptor());
        }
    }

    /**
     * Builds a message without any decoded input, relying on the superclass no-argument
     * constructor for the inherited state.
     */
    public GamePongMessage() {
    }

    /**
     * Only the inherited elements are written, because this class declares no element of its own.
     */
    public static final void writeSelf(GamePongMessage self, CompositeEncoder output, SerialDescriptor serialDesc) {
        Message.write$Self(self, output, serialDesc);
    }

    public static final class $serializer implements GeneratedSerializer<GamePongMessage> {
        public static final GamePongMessage.$serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        static {
            // The instance is assigned before the descriptor is built with it; the element count
            // is 1 because only "v" is added.
            GamePongMessage.$serializer instance = new GamePongMessage.$serializer();
            INSTANCE = instance;
            PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("n", instance, 1);
            // "v" is optional, so an empty structure decodes to a message whose version stays null
            // and whose mask is 0.
            pluginDescriptor.addElement("v", true);
            descriptor = pluginDescriptor;
        }

        private $serializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, GamePongMessage value) {
            SerialDescriptor serialDescriptor = descriptor;
            CompositeEncoder output = encoder.beginStructure(serialDescriptor);
            GamePongMessage.writeSelf(value, output, serialDescriptor);
            output.endStructure(serialDescriptor);
        }

        @Override
        public GamePongMessage deserialize(Decoder decoder) {
            Object version;
            int seen;
            SerialDescriptor serialDescriptor = descriptor;
            CompositeDecoder input = decoder.beginStructure(serialDescriptor);
            // In sequential mode the single element is read directly and the mask is set to 1.
            if (input.decodeSequentially()) {
                version = input.decodeNullableSerializableElement(serialDescriptor, 0, IntSerializer.INSTANCE, null);
                seen = 1;
            } else {
                boolean more = true;
                Object loopVersion = null;
                int loopSeen = 0;
                while (more) {
                    // -1 ends the loop and 0 reads the version, passing any earlier value as the
                    // old value; every other index throws UnknownFieldException, so input with an
                    // extra element fails.
                    int elementIndex = input.decodeElementIndex(serialDescriptor);
                    if (elementIndex == -1) {
                        more = false;
                    } else if (elementIndex == 0) {
                        loopVersion = input.decodeNullableSerializableElement(serialDescriptor, 0, IntSerializer.INSTANCE, loopVersion);
                        loopSeen |= 1;
                    } else {
                        throw new UnknownFieldException(elementIndex);
                    }
                }
                seen = loopSeen;
                version = loopVersion;
            }
            input.endStructure(serialDescriptor);
            // The mask and version go to the mask-taking constructor with a null marker.
            return new GamePongMessage(seen, (Integer) version, null);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // One entry for one element: a nullable Int serializer for "v".
            return new KSerializer[]{BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE)};
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final KSerializer<GamePongMessage> serializer() {
            return GamePongMessage.$serializer.INSTANCE;
        }

        /**
         * Delegates to the private constructor; the static Companion initializer calls it with
         * null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
