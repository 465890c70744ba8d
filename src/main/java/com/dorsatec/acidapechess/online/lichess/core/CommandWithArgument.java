/*
 * Holds a command string and an argument string and converts them to and from a
 * kotlinx.serialization structure with two required elements: "t" for the command at index 0 and
 * "d" for the argument at index 1. serialize opens the structure, the static write method emits
 * both strings in index order, and then the structure is closed. deserialize reads both elements
 * either sequentially or by index and sets one bit per element seen. It passes that mask to the
 * marker constructor, which throws unless both bits are set. Companion.serializer() returns the
 * single $serializer, whose descriptor is built once in its static block.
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
public final class CommandWithArgument {

    /**
     * Serialized under the name "t" at index 0.
     */
    private final String command;

    /**
     * Serialized under the name "d" at index 1.
     */
    private final String argument;

    public CommandWithArgument(String command, String argument) {
        this.command = command;
        this.argument = argument;
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        private Companion() {
            super();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final KSerializer<CommandWithArgument> serializer() {
            return CommandWithArgument.$serializer.INSTANCE;
        }
    }

    /**
     * The index order here must match the descriptor elements and childSerializers; the caller
     * begins and ends the structure around this call.
     */
    public static final void write(CommandWithArgument self, CompositeEncoder output, SerialDescriptor serialDesc) {
        output.encodeStringElement(serialDesc, 0, self.command);
        output.encodeStringElement(serialDesc, 1, self.argument);
    }

    /**
     * Bit 0 of seen1 stands for "t" and bit 1 for "d"; the parameters t and d are stored in
     * command and argument respectively.
     */
    public CommandWithArgument(int seen1, String t, String d, SerializationConstructorMarker serializationConstrustorMarker) {
        super();
        // Mask 3 needs both bits: seen1 = 1 (only "t" read) gives 3 & 1 = 1, not 3, so the
        // missing-field exception is thrown.
        if (3 != (3 & seen1)) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 3, CommandWithArgument.$serializer.INSTANCE.getDescriptor());
        }
        String field = t;
        this.command = field;
        String field1 = d;
        this.argument = field1;
    }

    public static final class $serializer implements GeneratedSerializer<CommandWithArgument> {

        private $serializer() {
        }

        /**
         * One string serializer per element, in index order.
         */
        public final KSerializer<?>[] childSerializers() {
            return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE};
        }

        @Override
        public CommandWithArgument deserialize(Decoder decoder) {
            SerialDescriptor desc = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(desc);
            String command;
            String argument;
            int seen1;
            // Sequential formats supply both elements in order, so both are read directly and the
            // mask is set to 3 at once.
            if (input.decodeSequentially()) {
                command = input.decodeStringElement(desc, 0);
                argument = input.decodeStringElement(desc, 1);
                seen1 = 3;
            } else {
                // Both start as null so that an element absent from the input leaves its bit clear
                // and is caught by the constructor check.
                command = null;
                argument = null;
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
                            command = input.decodeStringElement(desc, 0);
                            seen1 |= 1;
                            break;
                        case 1:
                            argument = input.decodeStringElement(desc, 1);
                            seen1 |= 2;
                            break;
                        default:
                            // Indices beyond 1 are not in the descriptor and are rejected.
                            throw new UnknownFieldException(index);
                    }
                }
            }

            input.endStructure(desc);
            return new CommandWithArgument(seen1, command, argument, null);
        }

        public SerialDescriptor getDescriptor() {
            return $serializer.descriptor;
        }

        public void serialize(Encoder encoder, CommandWithArgument value) {
            SerialDescriptor desc = this.getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            write(value, output, desc);
            output.endStructure(desc);
        }


        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }


        public static final $serializer INSTANCE;

        public static final SerialDescriptor descriptor;

        static {

            // INSTANCE is set first because the descriptor constructor takes it as its serializer.
            INSTANCE = new $serializer();
            PluginGeneratedSerialDescriptor descriptor1 = new PluginGeneratedSerialDescriptor("com.dorsatec.acidapechess.online.lichess.core.CommandWithArgument", INSTANCE, 2);

            // Both elements are added with optional set to false, so each is required; the order
            // of these calls fixes indices 0 and 1.
            descriptor1.addElement("t", false);
            descriptor1.addElement("d", false);

            descriptor = descriptor1;
        }
    }
}
