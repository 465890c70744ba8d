/*
 * Holds a single string and converts it to and from a kotlinx.serialization structure with one
 * required element named "t". Encoding goes through $serializer.serialize, which opens the
 * structure, lets the static write method emit the text as element 0, and then closes it. Decoding
 * reads element 0 either in order or by index and records what it saw in a bit mask. It hands that
 * mask to the marker constructor, which throws when "t" was missing. Companion.serializer()
 * returns the shared $serializer, whose descriptor is built once in its static block.
 */
package com.dorsatec.acidapechess.online.lichess.core;

import kotlin.jvm.internal.DefaultConstructorMarker;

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
public final class Command {

    /**
     * The value carried under the serial name "t"; it is final, so it is fixed once a constructor
     * sets it.
     */
    private final String text;

    public Command(String text) {
        this.text = text;
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final KSerializer<Command> serializer() {
            return Command.$serializer.INSTANCE;
        }
    }

    /**
     * Writes only element 0; the caller must begin the structure for serialDesc before this call
     * and end it afterwards, as serialize does.
     */
    public static final void write(Command self, CompositeEncoder output, SerialDescriptor serialDesc) {
        output.encodeStringElement(serialDesc, 0, self.text);
    }

    /**
     * Used by deserialize: bit 0 of seen1 is set only when "t" was actually decoded.
     */
    public Command(int seen1, String t, SerializationConstructorMarker serializationConstrustorMarker) {
        super();
        // For example, seen1 = 0 gives 1 & 0 = 0, which is not 1, so the missing-field exception
        // is raised against the descriptor that names "t".
        if (1 != (1 & seen1)) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 1, Command.$serializer.INSTANCE.getDescriptor());
        }
        String field = t;
        this.text = field;
    }

    public static final class $serializer implements GeneratedSerializer<Command> {
        private $serializer() {
        }

        public KSerializer<?>[] childSerializers() {
            KSerializer<?>[] serializers = new KSerializer[]{StringSerializer.INSTANCE};
            return serializers;
        }

        public Command deserialize(Decoder decoder) {
            SerialDescriptor desc = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(desc);
            String field;
            int seen1;

            // When the format reports sequential decoding, element 0 is read directly and counted
            // as seen without asking for indices.
            if (input.decodeSequentially()) {
                seen1 = 1;
                field = input.decodeStringElement(desc, 0);
            } else {
                field = null;
                seen1 = 0;
                boolean loop = true;

                // -1 marks the end of the structure
                while (loop) {
                    int index = input.decodeElementIndex(desc);
                    switch (index) {
                        case -1:
                            loop = false;
                            break;
                        case 0:
                            field = input.decodeStringElement(desc, 0);
                            seen1 |= 1;
                            break;

                        default:
                            // Any index other than 0 is rejected, because the descriptor declares
                            // only one element.
                            throw new UnknownFieldException(index);
                    }
                }
            }

            input.endStructure(desc);
            // The constructor, not this loop, enforces that "t" was present, by checking the mask.
            return new Command(seen1, field, null);
        }

        public SerialDescriptor getDescriptor() {
            return $serializer.descriptor;
        }

        public void serialize(Encoder encoder, Command value) {
            SerialDescriptor desc = this.getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            write(value, output, desc);
            output.endStructure(desc);
        }

        public KSerializer<?>[] typeParametersSerializers() {
            // Delegates to the interface default, since Command has no type parameters.
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        public static final $serializer INSTANCE;

        public static final SerialDescriptor descriptor;


        static {

            // INSTANCE is assigned before the descriptor is built, because the descriptor
            // constructor takes it as its serializer.
            INSTANCE = new $serializer();
            PluginGeneratedSerialDescriptor descriptor1 = new PluginGeneratedSerialDescriptor("com.dorsatec.acidapechess.online.lichess.core.Command", INSTANCE, 1);

            // Passing false marks "t" as not optional, which matches the mask check in the marker
            // constructor.
            descriptor1.addElement("t", false);

            descriptor = descriptor1;
        }
    }
}
