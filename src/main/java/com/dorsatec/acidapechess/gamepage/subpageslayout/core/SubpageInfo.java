/*
 * Identifies a subpage by an id and a generic name, and converts it to and from a mutable Dto that
 * kotlinx.serialization can encode. toDto copies both strings into a fresh Dto, and the Dto-taking
 * constructor reads them back. The nested $serializer writes through Dto.writeSelf. It reads the
 * fields in whatever order the format gives them, recording each one it sees in a bit mask, so
 * absent fields fall back to "". Equality, hashing and the text form all use both fields.
 */
package com.dorsatec.acidapechess.gamepage.subpageslayout.core;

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

/**
 * SubpageInfo(id, genericName)
 */
public final class SubpageInfo {

    /**
     * SubpagesLayout.apply passes this value to findPageById to locate the live page.
     */
    private final String id;
    private final String genericName;

    /**
     * Both values are stored as given, but hashCode dereferences them, so callers must pass
     * non-null strings.
     */
    public SubpageInfo(String id, String genericName) {
        this.id = id;
        this.genericName = genericName;
    }

    public final String getGenericName() {
        return this.genericName;
    }

    public final String getId() {
        return this.id;
    }



    /**
     * Mutable counterpart used for encoding; both fields start as "", so a decoded object missing
     * a key still holds non-null strings.
     */
    @Serializable
    public static final class Dto {
        public static final Companion Companion = new Companion(null);

        private String id = "";
        private String genericName = "";

        /**
         * Element indices 0 and 1 follow the order the elements were added to the descriptor.
         * Example: with a format that skips defaults, a Dto with id "board" and genericName ""
         * writes only the id element.
         */
        public static final void writeSelf(Dto self, CompositeEncoder output, SerialDescriptor serialDesc) {
            // default values are only written when the format asks for them
            if (output.shouldEncodeElementDefault(serialDesc, 0)
                    || !Intrinsics.areEqual(self.id, "")
            ) {
                output.encodeStringElement(serialDesc, 0, self.id);
            }

            if (output.shouldEncodeElementDefault(serialDesc, 1)
                    || !Intrinsics.areEqual(self.genericName, "")
            ) {
                output.encodeStringElement(serialDesc, 1, self.genericName);
            }

        }

        public final String getGenericName() {
            return this.genericName;
        }

        public final String getId() {
            return this.id;
        }

        public final void setGenericName(String genericName) {
            this.genericName = genericName;
        }

        public final void setId(String id) {
            this.id = id;
        }

        // each bit of seen1 marks a field that was present in the input
        public Dto(int seen1, String id, String genericName, SerializationConstructorMarker serializationConstructorMarker) {
            super();
            if ((seen1 & 0) != 0) {
                PluginExceptionsKt.throwMissingFieldException(seen1, 0, SubpageInfo.Dto.$serializer.INSTANCE.getDescriptor());
            }

             // Bit 1 stands for id and bit 2 for genericName. Example: seen1 = 2 means only
             // genericName was read, so id becomes "".
             if ((seen1 & 1) == 0) {
                this.id = "";
            } else {
                this.id = id;
            }

             if ((seen1 & 2) == 0) {
                this.genericName = "";
            } else {
                this.genericName = genericName;
            }

        }

        /**
         * Leaves both fields at "". toDto uses it, and so does SubpagesLayout.Dto as the default
         * bottom subpage.
         */
        public Dto() {
        }

        public static final class Companion {
            private Companion() {
            }

            /**
             * Returns the single shared serializer instance created in the static block.
             */
            public final KSerializer<SubpageInfo.Dto> serializer() {
                return SubpageInfo.Dto.$serializer.INSTANCE;
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }

        public static final class $serializer implements GeneratedSerializer<SubpageInfo.Dto> {

            public static final SubpageInfo.Dto.$serializer INSTANCE;
            public static final SerialDescriptor descriptor;

            private $serializer() {
            }

            /**
             * One StringSerializer per element, in descriptor order.
             */
            public KSerializer<?>[] childSerializers() {
                KSerializer[] serializers = new KSerializer[2];
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                serializers[0] = stringSerializer;
                serializers[1] = stringSerializer;
                return serializers;
            }

            public SubpageInfo.Dto deserialize(Decoder decoder) {
                CompositeDecoder input = decoder.beginStructure(descriptor);
                int seen1;
                String id;
                String genericName;

                // In sequential mode the decoder supplies every element in order, so both bits are
                // set at once (seen1 = 3).
                if (input.decodeSequentially()) {
                    id = input.decodeStringElement(descriptor, 0);
                    genericName = input.decodeStringElement(descriptor, 1);
                    seen1 = 3;
                } else {
                    // Locals start as null; the marker constructor replaces any element whose bit
                    // stays clear with "".
                    seen1 = 0;
                    id = null;
                    genericName = null;
                    boolean decoding = true;
                    while (decoding) {
                        int index = input.decodeElementIndex(descriptor);
                        switch (index) {
                            // -1 is the decoder's signal that no elements remain.
                            case -1:
                                decoding = false;
                                break;
                            case 0:
                                id = input.decodeStringElement(descriptor, 0);
                                seen1 |= 1;
                                break;
                            case 1:
                                genericName = input.decodeStringElement(descriptor, 1);
                                seen1 |= 2;
                                break;
                            // Any index outside 0..1 is rejected rather than skipped.
                            default:
                                throw new UnknownFieldException(index);
                        }
                    }
                }
                // The structure is closed before the Dto is built, so the decoder can check that
                // nothing is left over.
                input.endStructure(descriptor);
                return new SubpageInfo.Dto(seen1, id, genericName, null);
            }

            /**
             * The element writes happen between beginStructure and endStructure, and writeSelf
             * decides which elements to emit.
             */
            public void serialize(Encoder encoder, SubpageInfo.Dto file) {
                CompositeEncoder output = encoder.beginStructure(descriptor);
                SubpageInfo.Dto.writeSelf(file, output, descriptor);
                output.endStructure(descriptor);
            }

            public KSerializer<?>[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }

            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            static {
                INSTANCE = new SubpageInfo.Dto.$serializer();
                // The serial name is the fully qualified class name, with 2 elements. Passing true
                // to addElement marks each element optional, which matches the "" defaults.
                PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.dorsatec.acidapechess.gamepage.subpageslayout.core.SubpageInfo.Dto", INSTANCE, 2);
                serialDescriptor.addElement("id", true);
                serialDescriptor.addElement("genericName", true);
                descriptor = serialDescriptor;
            }
        }
    }

    /**
     * Each call returns a new Dto, so changing it does not affect this immutable instance.
     */
    public final Dto toDto() {
        Dto dto = new Dto();
        dto.setId(id);
        dto.setGenericName(genericName);
        return dto;
    }

    public SubpageInfo(Dto dto) {
        this(dto.getId(), dto.getGenericName());
    }

    @Override
    public boolean equals(Object other) {
        // Compares both fields with Intrinsics.areEqual, which treats two nulls as equal.
        if (SubpageInfo.this == other) {
            return true;
        } else if (!(other instanceof SubpageInfo)) {
            return false;
        } else {
            SubpageInfo info = (SubpageInfo) other;
            if (!Intrinsics.areEqual(id, info.id)) {
                return false;
            } else if (!Intrinsics.areEqual(genericName, info.genericName)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        // Combines as 31 * id hash + genericName hash. Example: id "a" (hash 97) and genericName
        // "" (hash 0) give 3007.
        int idHash = id.hashCode();
        return idHash * 31 + genericName.hashCode();
    }

    /**
     * Example output: SubpageInfo(id=a, genericName=b).
     */
    public java.lang.String toString() {
        return "SubpageInfo(id=" + id + ", genericName=" + genericName + ')';
    }
}
