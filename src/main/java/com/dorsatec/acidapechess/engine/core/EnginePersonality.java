/*
 * Models a selectable engine personality keyed by id, with a name, tags, an optional description
 * and author, and a setCommand string. A mutable Dto is the form that kotlinx.serialization reads
 * and writes. toDto copies a personality into a fresh Dto, and Dto.toPersonality goes back,
 * turning empty optional strings into null and taking a snapshot of the tags. Equality and
 * hashCode use only the id, so two personalities with the same id collapse into one entry in sets
 * and maps. The nested $serializer reads and writes the six Dto fields by index 0–5; on decode it
 * records which indices it saw in a bitmask that the Dto marker constructor uses to fill in
 * defaults.
 */
package com.dorsatec.acidapechess.engine.core;

import com.pelnoria.apeapp.core.TextUtils2;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlinx.serialization.KSerializer;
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
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

public final class EnginePersonality {
    /**
     * isDefault compares the id against this exact string, so only a personality whose id is
     * "default" counts.
     */
    private static final String DEFAULT_ID = "default";
    public static final PersonalityCompanion Companion = new PersonalityCompanion(null);
    private final String author;
    private final String description;
    private final String id;
    private final String name;
    /**
     * Null when absent; toPersonality also maps an empty Dto value to null.
     */
    private final String setCommand;
    private final List<String> tags;

    public EnginePersonality(String id, String name, List<String> tags, String description, String author, String setCommand) {
        this.id = id;
        this.name = name;
        this.tags = tags;
        this.description = description;
        this.author = author;
        this.setCommand = setCommand;
    }

    /**
     * A missing description falls back to formatting the name into the template passed through
     * TextUtils2.unchanged. String.format never returns null, so this getter never returns null
     * either.
     */
    public final String getDescription() {
        String str = this.description;
        if (str == null) {
            String format = String.format(TextUtils2.unchanged("the %s personality"), Arrays.copyOf(new Object[]{
                    this.name}, 1));
            return format;
        }
        return str;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getSetCommand() {
        return this.setCommand;
    }

    public final List<String> getTags() {
        return this.tags;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // A null other yields a null class, which fails the class check, so equals(null) is false.
        Class<?> otherClass = other != null ? other.getClass() : null;
        if (!Intrinsics.areEqual(EnginePersonality.class, otherClass)) {
            return false;
        }
        EnginePersonality personality = (EnginePersonality) other;
        // Only id is compared, ignoring name, tags and the rest, which keeps equals consistent
        // with hashCode.
        if (!Intrinsics.areEqual(this.id, personality.id)) {
            return false;
        }
        return true;
    }

    public final boolean isDefault() {
        return Intrinsics.areEqual(this.id, DEFAULT_ID);
    }

    /**
     * description, author and setCommand are copied as they are, including null. Tags are appended
     * to the Dto's own new list, so later edits to that list do not reach this personality.
     */
    public final Dto toDto() {
        Dto dto = new Dto();
        dto.setId(this.id);
        dto.setName(this.name);
        dto.getTags().addAll(this.tags);
        dto.setDescription(this.description);
        dto.setAuthor(this.author);
        dto.setSetCommand(this.setCommand);
        return dto;
    }

    @Override
    public int hashCode() {
        // Hashes only id, which must therefore be non-null.
        return this.id.hashCode();
    }

    @Serializable
    public static final class Dto {
        public static final Companion Companion = new Companion(null);
        private String author;
        private String description;
        private String id;
        private String name;
        private String setCommand;
        /**
         * Defaults are an empty id, an empty name, an empty tag list and null for the three
         * optional strings. writeSelf and the marker constructor both depend on exactly these
         * defaults.
         */
        private ArrayList<String> tags;

        public Dto() {
            this.id = "";
            this.name = "";
            this.tags = new ArrayList<>();
        }

        /**
         * Each element is written only if the encoder asks for defaults or the value differs from
         * the no-arg constructor's default. For example, when defaults are skipped, a Dto that
         * only has id "x" set writes just element 0. The indices must match the order in which
         * $serializer registers the element names.
         */
        public static final void writeSelf(Dto self, CompositeEncoder output, SerialDescriptor serialDesc) {
            if (output.shouldEncodeElementDefault(serialDesc, 0) || !Intrinsics.areEqual(self.id, "")) {
                output.encodeStringElement(serialDesc, 0, self.id);
            }
            if (output.shouldEncodeElementDefault(serialDesc, 1) || !Intrinsics.areEqual(self.name, "")) {
                output.encodeStringElement(serialDesc, 1, self.name);
            }
            // Tags are compared to an empty list by content, so any empty list counts as the
            // default and is skipped.
            if (output.shouldEncodeElementDefault(serialDesc, 2) || !Intrinsics.areEqual(self.tags, new ArrayList<>())) {
                output.encodeSerializableElement(serialDesc, 2, new ArrayListSerializer<>(StringSerializer.INSTANCE), self.tags);
            }
            if (output.shouldEncodeElementDefault(serialDesc, 3) || self.description != null) {
                output.encodeNullableSerializableElement(serialDesc, 3, StringSerializer.INSTANCE, self.description);
            }
            if (output.shouldEncodeElementDefault(serialDesc, 4) || self.author != null) {
                output.encodeNullableSerializableElement(serialDesc, 4, StringSerializer.INSTANCE, self.author);
            }
            if (output.shouldEncodeElementDefault(serialDesc, 5) || self.setCommand != null) {
                output.encodeNullableSerializableElement(serialDesc, 5, StringSerializer.INSTANCE, self.setCommand);
            }
        }

        public final ArrayList<String> getTags() {
            return this.tags;
        }

        public final void setAuthor(String str) {
            this.author = str;
        }

        public final void setDescription(String str) {
            this.description = str;
        }

        public final void setId(String str) {
            this.id = str;
        }

        public final void setName(String str) {
            this.name = str;
        }

        public final void setSetCommand(String str) {
            this.setCommand = str;
        }

        /**
         * Because empty strings become null here, a Dto with description "" yields a personality
         * whose getDescription falls back to the name template.
         */
        public final EnginePersonality toPersonality() {
            // Empty optional fields are stored as null.
            String description = this.description;
            if (description == null || description.length() == 0) {
                description = null;
            }

            String author = this.author;
            if (author == null || author.length() == 0) {
                author = null;
            }

            String setCmd = this.setCommand;
            if (setCmd == null || setCmd.length() == 0) {
                setCmd = null;
            }

            EnginePersonality enginePersonality = new EnginePersonality(this.id, this.name,
                    CollectionsKt.toList(this.tags), description, author, setCmd);

            return enginePersonality;
        }

        public static final class Companion {
            private Companion() {
            }

            public final KSerializer<Dto> serializer() {
                // Every call returns the single shared serializer instance.
                return $serializer.INSTANCE;
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }

        /**
         * deserialize calls this constructor with seen, where bit i is set when element i was
         * read. A clear bit gives that field the same default as the no-arg constructor. For
         * example, seen = 3 (bits 0 and 1) keeps the decoded id and name but gives an empty tag
         * list and null optional strings.
         */
        public Dto(int seen, String id, String name, ArrayList tags, String description, String author, String setCommand, SerializationConstructorMarker marker) {
            super();
            if ((seen & 0) != 0) {
                PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
            }

            if ((seen & 1) == 0) {
                this.id = "";
            } else {
                this.id = id;
            }
            if ((seen & 2) == 0) {
                this.name = "";
            } else {
                this.name = name;
            }
            if ((seen & 4) == 0) {
                this.tags = new ArrayList<String>();
            } else {
                this.tags = tags;
            }

            if ((seen & 8) == 0) {
                this.description = null;
            } else {
                this.description = description;
            }
            if ((seen & 16) == 0) {
                this.author = null;
            } else {
                this.author = author;
            }
            if ((seen & 32) == 0) {
                this.setCommand = null;
            } else {
                this.setCommand = setCommand;
            }
        }

        public static final class $serializer implements GeneratedSerializer<Dto> {
            public static final $serializer INSTANCE;
            public static final SerialDescriptor descriptor;

            private $serializer() {
            }

            static {
                $serializer dtoSerializer = new $serializer();
                INSTANCE = dtoSerializer;
                // Six elements are registered, each marked optional with true, so input may omit
                // any of them and the marker constructor fills the gaps. This registration order
                // fixes indices 0–5, which writeSelf, childSerializers and deserialize all use.
                PluginGeneratedSerialDescriptor pluginSerialDescriptor = new PluginGeneratedSerialDescriptor("com.dorsatec.acidapechess.engine.core.EnginePersonality.Dto", dtoSerializer, 6);

                pluginSerialDescriptor.addElement("id", true);
                pluginSerialDescriptor.addElement("name", true);
                pluginSerialDescriptor.addElement("tags", true);
                pluginSerialDescriptor.addElement("description", true);
                pluginSerialDescriptor.addElement("author", true);
                pluginSerialDescriptor.addElement("setCommand", true);
                descriptor = pluginSerialDescriptor;
            }

            @Override
            public KSerializer<?>[] childSerializers() {
                // Slot i holds the serializer for element i. The last three are wrapped as
                // nullable because description, author and setCommand may be null.
                KSerializer<?>[] serializers = new KSerializer[6];
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                serializers[0] = stringSerializer;
                serializers[1] = stringSerializer;
                serializers[2] = new ArrayListSerializer<>(stringSerializer);
                serializers[3] = BuiltinSerializersKt.getNullable(stringSerializer);
                serializers[4] = BuiltinSerializersKt.getNullable(stringSerializer);
                serializers[5] = BuiltinSerializersKt.getNullable(stringSerializer);
                return serializers;
            }

            @Override
            public Dto deserialize(Decoder decoder) {
                SerialDescriptor serialdescriptor = getDescriptor();
                CompositeDecoder beginStructure = decoder.beginStructure(serialdescriptor);
                String id = null;
                String name;
                ArrayList<String> tags;
                String description;
                String author;
                String setCommand;
                int seen;
                // In sequential mode the decoder supplies every element in index order, so each
                // field is read once and seen is 63, with all six bits set.
                if (beginStructure.decodeSequentially()) {
                    id = beginStructure.decodeStringElement(serialdescriptor, 0);
                    name = beginStructure.decodeStringElement(serialdescriptor, 1);
                    tags = (ArrayList<String>) beginStructure.decodeSerializableElement(serialdescriptor, 2, new ArrayListSerializer<>(StringSerializer.INSTANCE), null);
                    description = beginStructure.decodeNullableSerializableElement(serialdescriptor, 3, StringSerializer.INSTANCE, null);
                    author = beginStructure.decodeNullableSerializableElement(serialdescriptor, 4, StringSerializer.INSTANCE, null);
                    setCommand = beginStructure.decodeNullableSerializableElement(serialdescriptor, 5, StringSerializer.INSTANCE, null);
                    seen = 63;
                } else {
                    name = null;
                    tags = null;
                    description = null;
                    author = null;
                    setCommand = null;
                    seen = 0;
                    // Otherwise elements arrive in any order until decodeElementIndex returns -1,
                    // and each read sets its bit. For example, input holding only name and tags
                    // ends with seen = 2 | 4 = 6.
                    boolean decoding = true;
                    while (decoding) {
                        int decodeElementIndex = beginStructure.decodeElementIndex(serialdescriptor);
                        switch (decodeElementIndex) {
                            case -1:
                                decoding = false;
                                break;
                            case 0:
                                id = beginStructure.decodeStringElement(serialdescriptor, 0);
                                seen |= 1;
                                break;
                            case 1:
                                name = beginStructure.decodeStringElement(serialdescriptor, 1);
                                seen |= 2;
                                break;
                            case 2:
                                // The value already decoded for this element, if any, is passed
                                // back as the previous value, so a repeated tags element goes
                                // through the decoder again with the earlier list in hand.
                                tags = (ArrayList<String>) beginStructure.decodeSerializableElement(serialdescriptor, 2, new ArrayListSerializer<>(StringSerializer.INSTANCE), tags);
                                seen |= 4;
                                break;
                            case 3:
                                description = beginStructure.decodeNullableSerializableElement(serialdescriptor, 3, StringSerializer.INSTANCE, description);
                                seen |= 8;
                                break;
                            case 4:
                                author = beginStructure.decodeNullableSerializableElement(serialdescriptor, 4, StringSerializer.INSTANCE, author);
                                seen |= 16;
                                break;
                            case 5:
                                setCommand = beginStructure.decodeNullableSerializableElement(serialdescriptor, 5, StringSerializer.INSTANCE, setCommand);
                                seen |= 32;
                                break;
                            default:
                                // Any index other than -1 through 5 has no matching field and ends
                                // decoding with UnknownFieldException.
                                throw new UnknownFieldException(decodeElementIndex);
                        }
                    }
                }
                // The structure is closed after the last element and before the Dto is built from
                // the collected values and the seen mask.
                beginStructure.endStructure(serialdescriptor);
                return new Dto(seen, id, name, tags, description, author, setCommand, null);
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @Override
            public KSerializer<?>[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }

            @Override
            public void serialize(Encoder encoder, Dto value) {
                SerialDescriptor serialdescriptor = getDescriptor();
                CompositeEncoder beginStructure = encoder.beginStructure(serialdescriptor);
                // Writing is delegated to writeSelf between beginStructure and endStructure, so
                // encoding and decoding share the same index layout.
                Dto.writeSelf(value, beginStructure, serialdescriptor);
                beginStructure.endStructure(serialdescriptor);
            }
        }

    }

    public static final class PersonalityCompanion {
        private PersonalityCompanion() {
        }

        public PersonalityCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
