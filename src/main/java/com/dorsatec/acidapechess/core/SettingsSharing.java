/*
 * Holds a singleton of fixed strings, read through getters, that name a request action, a send
 * action, a permission and a data key, plus a serializable Dto carrying app settings entries
 * (name, type and value strings) and puzzle collection states (a name and a list of solved
 * puzzles, each with an index and start and end times). Each serializable class pairs a writeSelf,
 * which skips any element still equal to its default unless the encoder asks for defaults, with a
 * $serializer whose descriptor fixes element names and indices. Decoding records which elements
 * arrived as bits in a mask and hands the mask to a marker constructor. That constructor fills
 * every missing element with the same default the no-argument constructor sets. Dto's serializer
 * handles its two lists through ArrayListSerializer over the nested serializers, so one Dto is
 * read or written as a single nested tree.
 */
package com.dorsatec.acidapechess.core;

import java.util.ArrayList;
import java.util.List;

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
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Singleton with a private constructor; callers reach the strings only through INSTANCE and its
 * getters.
 */
public final class SettingsSharing {
    /**
     * Built before the static block assigns the string fields, which is harmless because the
     * constructor reads none of them, and other threads see INSTANCE only after class
     * initialization completes.
     */
    public static final SettingsSharing INSTANCE = new SettingsSharing();

    private SettingsSharing() {
    }

    public final String getRequestAction() {
        return requestFreeSettingsAction;
    }

    public final String getSendAction() {
        return sendFreeSettingsAction;
    }

    public final String getPermission() {
        return freeSettingsPermission;
    }

    public final String getDataKey() {
        return dataKey;
    }

    private static final String appPackageName;
    private static final String requestFreeSettingsAction;
    private static final String freeSettingsPermission;
    private static final String sendFreeSettingsAction;
    private static final String dataKey;

    static {
        // All five fields are static final, so this block is their one assignment and they never
        // change afterwards.
        appPackageName = "com.dorsatec.acidapechess";
        freeSettingsPermission = "com.dorsatec.acidapechess.permission.FREE_SETTINGS";
        requestFreeSettingsAction = "com.dorsatec.acidapechess.REQUEST_FREE_SETTINGS";
        sendFreeSettingsAction = "com.dorsatec.acidapechess.SEND_FREE_SETTINGS";
        dataKey = "data";
    }

    /**
     * Top-level payload of two lists that both default to empty, so a list absent from the input
     * decodes as an empty list rather than null.
     */
    @Serializable
    public static final class Dto {
        /**
         * Callers get Dto's serializer through Companion.serializer(); the field uses the marker
         * constructor because the no-argument one is private.
         */
        public static final Companion Companion = new Companion(null);
        /**
         * Both lists are held by reference, so the getters return and the setters store the same
         * list objects, and changes callers make to them show up in what is encoded.
         */
        private List<AppSettingsEntry> appSettingsEntries;
        private List<PuzzleCollectionState> puzzleCollectionStates;


        /**
         * One setting as three strings, each defaulting to the empty string, which is also the
         * value treated as absent when encoding.
         */
        @Serializable
        public static final class AppSettingsEntry {
            public static final Companion Companion = new Companion(null);
            private String name;
            private String type;
            private String value;

            /**
             * Writes each element at its descriptor index only when the encoder requests defaults
             * for it or the value differs from "". Example: with name "a", type "" and value ""
             * under a format that skips defaults, only element 0 is written, and decoding restores
             * type and value as "", so the round trip keeps the same state.
             */
            public static void writeSelf(AppSettingsEntry self, CompositeEncoder output, SerialDescriptor serialDesc) {
                if (output.shouldEncodeElementDefault(serialDesc, 0) || !Intrinsics.areEqual(self.name, "")) {
                    output.encodeStringElement(serialDesc, 0, self.name);
                }
                if (output.shouldEncodeElementDefault(serialDesc, 1) || !Intrinsics.areEqual(self.type, "")) {
                    output.encodeStringElement(serialDesc, 1, self.type);
                }
                if (output.shouldEncodeElementDefault(serialDesc, 2) || !Intrinsics.areEqual(self.value, "")) {
                    output.encodeStringElement(serialDesc, 2, self.value);
                }
            }

            /**
             * Values set here are compared with "" in writeSelf, so setting a field back to the
             * empty string drops it from output under a format that skips defaults.
             */
            public final void setName(String name) {
                this.name = name;
            }

            public final void setType(String type) {
                this.type = type;
            }

            public final void setValue(String value) {
                this.value = value;
            }

            /**
             * Stateless holder; serializer() returns the one shared $serializer instance every
             * time.
             */
            public static final class Companion {
                private Companion() {
                }

                public final KSerializer<AppSettingsEntry> serializer() {
                    return $serializer.INSTANCE;
                }

                /**
                 * The marker argument is ignored; this constructor lets the static Companion field
                 * be created while the no-argument constructor stays private.
                 */
                public Companion(DefaultConstructorMarker marker) {
                    this();
                }
            }

            /**
             * Sets the same empty-string defaults that the marker constructor uses for missing
             * elements, so a new entry and one decoded from an empty structure hold the same
             * state.
             */
            public AppSettingsEntry() {
                this.name = "";
                this.type = "";
                this.value = "";
            }

            /**
             * Singleton serializer whose descriptor order (name 0, type 1, value 2) is the index
             * contract shared by writeSelf, deserialize and childSerializers; reordering any one
             * of them alone would pair values with the wrong names.
             */
            public static final class $serializer implements GeneratedSerializer<AppSettingsEntry> {
                public static final $serializer INSTANCE;
                public static final SerialDescriptor descriptor;

                private $serializer() {
                }

                static {
                    // INSTANCE is set before the descriptor is built because the descriptor
                    // constructor receives the serializer itself.
                    $serializer instance = new $serializer();
                    INSTANCE = instance;
                    // The serial name is the fully qualified class path, and the element count of
                    // 3 must match the three addElement calls that follow.
                    PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.dorsatec.acidapechess.core.SettingsSharing.Dto.AppSettingsEntry", instance, 3);
                    // The true flag marks each element optional, so a missing element takes its
                    // default instead of failing.
                    pluginGeneratedSerialDescriptor.addElement("name", true);
                    pluginGeneratedSerialDescriptor.addElement("type", true);
                    pluginGeneratedSerialDescriptor.addElement("value", true);
                    descriptor = pluginGeneratedSerialDescriptor;
                }

                @Override // kotlinx.serialization.internal.GeneratedSerializer
                public KSerializer<?>[] childSerializers() {
                    // One StringSerializer per element, listed in descriptor index order.
                    StringSerializer stringSerializer = StringSerializer.INSTANCE;
                    return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer};
                }

                @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.DeserializationStrategy
                public SerialDescriptor getDescriptor() {
                    return descriptor;
                }

                @Override // kotlinx.serialization.internal.GeneratedSerializer
                public KSerializer<?>[] typeParametersSerializers() {
                    // The class has no type parameters, so it defers to the interface's default
                    // implementation.
                    return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
                }

                @Override // kotlinx.serialization.SerializationStrategy
                public void serialize(Encoder encoder, AppSettingsEntry appSettingsEntry) {
                    // Opens a structure for the descriptor, lets writeSelf emit the elements, then
                    // closes it; endStructure must follow so the format can finish the object.
                    SerialDescriptor serialDescriptor = getDescriptor();
                    CompositeEncoder beginStructure = encoder.beginStructure(serialDescriptor);
                    AppSettingsEntry.writeSelf(appSettingsEntry, beginStructure, serialDescriptor);
                    beginStructure.endStructure(serialDescriptor);
                }

                @Override // kotlinx.serialization.DeserializationStrategy, kotlinx.serialization.internal.GeneratedSerializer
                public AppSettingsEntry deserialize(Decoder decoder) {
                    String name;
                    String type;
                    String value;
                    int mask;
                    SerialDescriptor serialDescriptor = getDescriptor();
                    CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
                    // A format that returns true here supplies every element in index order, so
                    // all three are read directly and the mask is 7, with bits 1, 2 and 4 all set.
                    if (beginStructure.decodeSequentially()) {
                        name = beginStructure.decodeStringElement(serialDescriptor, 0);
                        type = beginStructure.decodeStringElement(serialDescriptor, 1);
                        value = beginStructure.decodeStringElement(serialDescriptor, 2);
                        mask = 7;
                    } else {
                        // Otherwise the decoder reports elements one at a time, in any order and
                        // possibly skipping some; the locals start null and the mask records which
                        // elements arrived.
                        boolean reading = true;
                        name = null;
                        type = null;
                        value = null;
                        mask = 0;
                        while (reading) {
                            int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
                            // -1 is the decoder's signal that no elements remain.
                            if (decodeElementIndex == -1) {
                                reading = false;
                            } else if (decodeElementIndex == 0) {
                                name = beginStructure.decodeStringElement(serialDescriptor, 0);
                                mask |= 1;
                            } else if (decodeElementIndex == 1) {
                                type = beginStructure.decodeStringElement(serialDescriptor, 1);
                                mask |= 2;
                            } else if (decodeElementIndex != 2) {
                                throw new UnknownFieldException(decodeElementIndex);
                            } else {
                                value = beginStructure.decodeStringElement(serialDescriptor, 2);
                                mask |= 4;
                            }
                        }
                    }
                    // The structure is closed before the object is built so the format finishes
                    // reading it.
                    beginStructure.endStructure(serialDescriptor);
                    // Example: input holding only type and value gives mask 2|4 = 6; bit 1 is
                    // clear, so the constructor sets name to "" even though the local is still
                    // null.
                    return new AppSettingsEntry(mask, name, type, value, null);
                }
            }

            /**
             * Bits 1, 2 and 4 of i say whether name, type and value were decoded; a clear bit
             * selects the empty-string default and ignores the argument, which may then be null.
             */
            public AppSettingsEntry(int i, String name, String type, String value, SerializationConstructorMarker serializationConstructorMarker) {
                // Any value ANDed with 0 is 0, so this test never throws; no element is required,
                // which matches each element being optional in the descriptor.
                if ((i & 0) != 0) {
                    PluginExceptionsKt.throwMissingFieldException(i, 0, $serializer.INSTANCE.getDescriptor());
                }
                if ((i & 1) == 0) {
                    this.name = "";
                } else {
                    this.name = name;
                }
                if ((i & 2) == 0) {
                    this.type = "";
                } else {
                    this.type = type;
                }
                if ((i & 4) == 0) {
                    this.value = "";
                } else {
                    this.value = value;
                }
            }
        }

        /**
         * Progress for one puzzle as an int index and two long times, each defaulting to zero,
         * which is also the value treated as absent when encoding.
         */
        @Serializable
        public static final class SolvedPuzzleState {
            public static final Companion Companion = new Companion(null);
            private int index;
            private long startTime;
            private long endTime;

            /**
             * Compares with zero rather than "": for example, index 5 with both times 0 under a
             * format that skips defaults writes only index, and decoding brings both times back as
             * 0.
             */
            public static void writeSelf(SolvedPuzzleState self, CompositeEncoder output, SerialDescriptor serialDesc) {
                if (output.shouldEncodeElementDefault(serialDesc, 0) || self.index != 0) {
                    output.encodeIntElement(serialDesc, 0, self.index);
                }
                if (output.shouldEncodeElementDefault(serialDesc, 1) || self.startTime != 0L) {
                    output.encodeLongElement(serialDesc, 1, self.startTime);
                }
                if (output.shouldEncodeElementDefault(serialDesc, 2) || self.endTime != 0L) {
                    output.encodeLongElement(serialDesc, 2, self.endTime);
                }
            }

            /**
             * Once encoded without defaults, a value set to 0 cannot be told apart from one never
             * set.
             */
            public final void setIndex(int index) {
                this.index = index;
            }

            public final void setStartTime(long startTime) {
                this.startTime = startTime;
            }

            public final void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public static final class Companion {
                private Companion() {
                }

                public final KSerializer<SolvedPuzzleState> serializer() {
                    return $serializer.INSTANCE;
                }

                public Companion(DefaultConstructorMarker marker) {
                    this();
                }
            }

            /**
             * No body is needed because Java's zero defaults for int and long already match the
             * encoding defaults.
             */
            public SolvedPuzzleState() {
            }

            public static final class $serializer implements GeneratedSerializer<SolvedPuzzleState> {
                public static final $serializer INSTANCE;
                public static final SerialDescriptor descriptor;

                private $serializer() {
                }

                static {
                    $serializer instance = new $serializer();
                    INSTANCE = instance;
                    // Indices are 0 for index, 1 for startTime and 2 for endTime; writeSelf and
                    // deserialize use the same numbers.
                    PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.dorsatec.acidapechess.core.SettingsSharing.Dto.SolvedPuzzleState", instance, 3);
                    pluginGeneratedSerialDescriptor.addElement("index", true);
                    pluginGeneratedSerialDescriptor.addElement("startTime", true);
                    pluginGeneratedSerialDescriptor.addElement("endTime", true);
                    descriptor = pluginGeneratedSerialDescriptor;
                }

                @Override // kotlinx.serialization.internal.GeneratedSerializer
                public KSerializer<?>[] childSerializers() {
                    // One int serializer, then two long serializers, in descriptor order.
                    return new KSerializer[]{IntSerializer.INSTANCE, LongSerializer.INSTANCE, LongSerializer.INSTANCE};
                }

                @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.DeserializationStrategy
                public SerialDescriptor getDescriptor() {
                    return descriptor;
                }

                @Override // kotlinx.serialization.internal.GeneratedSerializer
                public KSerializer<?>[] typeParametersSerializers() {
                    return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
                }

                @Override // kotlinx.serialization.SerializationStrategy
                public void serialize(Encoder encoder, SolvedPuzzleState solvedPuzzleState) {
                    SerialDescriptor serialDescriptor = getDescriptor();
                    CompositeEncoder beginStructure = encoder.beginStructure(serialDescriptor);
                    SolvedPuzzleState.writeSelf(solvedPuzzleState, beginStructure, serialDescriptor);
                    beginStructure.endStructure(serialDescriptor);
                }

                @Override // kotlinx.serialization.DeserializationStrategy, kotlinx.serialization.internal.GeneratedSerializer
                public SolvedPuzzleState deserialize(Decoder decoder) {
                    int mask;
                    int index;
                    long startTime;
                    long endTime;
                    SerialDescriptor serialDescriptor = getDescriptor();
                    CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
                    // Sequential formats give all three values in order, so the mask becomes 7.
                    if (beginStructure.decodeSequentially()) {
                        index = beginStructure.decodeIntElement(serialDescriptor, 0);
                        startTime = beginStructure.decodeLongElement(serialDescriptor, 1);
                        endTime = beginStructure.decodeLongElement(serialDescriptor, 2);
                        mask = 7;
                    } else {
                        // Primitive locals need a value before the loop; zero matches the
                        // defaults, though the constructor decides by the mask bits, not by these
                        // values.
                        startTime = 0;
                        endTime = 0;
                        index = 0;
                        mask = 0;
                        boolean reading = true;
                        while (reading) {
                            int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
                            if (decodeElementIndex == -1) {
                                reading = false;
                            } else if (decodeElementIndex == 0) {
                                index = beginStructure.decodeIntElement(serialDescriptor, 0);
                                mask |= 1;
                            } else if (decodeElementIndex == 1) {
                                startTime = beginStructure.decodeLongElement(serialDescriptor, 1);
                                mask |= 2;
                            } else if (decodeElementIndex != 2) {
                                // Any index other than 0, 1 or 2 aborts decoding.
                                throw new UnknownFieldException(decodeElementIndex);
                            } else {
                                endTime = beginStructure.decodeLongElement(serialDescriptor, 2);
                                mask |= 4;
                            }
                        }
                    }
                    beginStructure.endStructure(serialDescriptor);
                    // Example: only endTime present gives mask 4, and index and startTime stay 0
                    // both here and in the constructor.
                    return new SolvedPuzzleState(mask, index, startTime, endTime, null);
                }
            }

            /**
             * Uses the same bit layout as the settings entry: 1 for index, 2 for startTime, 4 for
             * endTime, with a clear bit giving 0.
             */
            public SolvedPuzzleState(int i, int index, long startTime, long endTime, SerializationConstructorMarker serializationConstructorMarker) {
                // Masking with zero leaves nothing to test, so this branch cannot run.
                if ((i & 0) != 0) {
                    PluginExceptionsKt.throwMissingFieldException(i, 0, $serializer.INSTANCE.getDescriptor());
                }
                if ((i & 1) == 0) {
                    this.index = 0;
                } else {
                    this.index = index;
                }
                if ((i & 2) == 0) {
                    this.startTime = 0L;
                } else {
                    this.startTime = startTime;
                }
                if ((i & 4) == 0) {
                    this.endTime = 0L;
                } else {
                    this.endTime = endTime;
                }
            }
        }

        /**
         * A named collection with the list of its solved puzzles; the defaults are "" and a new
         * empty list.
         */
        @Serializable
        public static final class PuzzleCollectionState {
            public static final Companion Companion = new Companion(null);
            private String name;
            private List<SolvedPuzzleState> solvedPuzzles;

            /**
             * The list is compared by value with a new empty ArrayList, so any empty list,
             * whatever its class, counts as the default and is skipped when defaults are not
             * encoded; a non-empty list is written through ArrayListSerializer over the
             * solved-puzzle serializer.
             */
            public static void writeSelf(PuzzleCollectionState self, CompositeEncoder output, SerialDescriptor serialDesc) {
                if (output.shouldEncodeElementDefault(serialDesc, 0) || !Intrinsics.areEqual(self.name, "")) {
                    output.encodeStringElement(serialDesc, 0, self.name);
                }
                if (output.shouldEncodeElementDefault(serialDesc, 1) || !Intrinsics.areEqual(self.solvedPuzzles, new ArrayList())) {
                    // A new ArrayListSerializer is built on each write around the shared element
                    // serializer, so each list entry is encoded by the solved-puzzle rules.
                    output.encodeSerializableElement(serialDesc, 1, new ArrayListSerializer(SolvedPuzzleState.$serializer.INSTANCE), self.solvedPuzzles);
                }
            }

            public final void setName(String name) {
                this.name = name;
            }

            /**
             * Returns the stored list itself, so a caller adding puzzles through it changes this
             * object directly.
             */
            public final List<SolvedPuzzleState> getSolvedPuzzles() {
                return this.solvedPuzzles;
            }

            public final void setSolvedPuzzles(List<SolvedPuzzleState> list) {
                this.solvedPuzzles = list;
            }

            public static final class Companion {
                private Companion() {
                }

                public final KSerializer<PuzzleCollectionState> serializer() {
                    return $serializer.INSTANCE;
                }

                public Companion(DefaultConstructorMarker marker) {
                    this();
                }
            }

            /**
             * Each instance gets its own empty list, so two collections never share one.
             */
            public PuzzleCollectionState() {
                this.name = "";
                this.solvedPuzzles = new ArrayList();
            }

            public static final class $serializer implements GeneratedSerializer<PuzzleCollectionState> {
                public static final $serializer INSTANCE;
                public static final SerialDescriptor descriptor;

                private $serializer() {
                }

                static {
                    $serializer instance = new $serializer();
                    INSTANCE = instance;
                    // Two elements: name at index 0 and solvedPuzzles at index 1.
                    PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.dorsatec.acidapechess.core.SettingsSharing.Dto.PuzzleCollectionState", instance, 2);
                    pluginGeneratedSerialDescriptor.addElement("name", true);
                    pluginGeneratedSerialDescriptor.addElement("solvedPuzzles", true);
                    descriptor = pluginGeneratedSerialDescriptor;
                }

                @Override // kotlinx.serialization.internal.GeneratedSerializer
                public KSerializer<?>[] childSerializers() {
                    // The list element is paired with an ArrayListSerializer whose item serializer
                    // is the solved-puzzle one, so each entry follows that class's decoding rules.
                    return new KSerializer[]{StringSerializer.INSTANCE, new ArrayListSerializer(SolvedPuzzleState.$serializer.INSTANCE)};
                }

                @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.DeserializationStrategy
                public SerialDescriptor getDescriptor() {
                    return descriptor;
                }

                @Override // kotlinx.serialization.internal.GeneratedSerializer
                public KSerializer<?>[] typeParametersSerializers() {
                    return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
                }

                @Override // kotlinx.serialization.SerializationStrategy
                public void serialize(Encoder encoder, PuzzleCollectionState puzzleCollectionState) {
                    SerialDescriptor serialDescriptor = getDescriptor();
                    CompositeEncoder beginStructure = encoder.beginStructure(serialDescriptor);
                    PuzzleCollectionState.writeSelf(puzzleCollectionState, beginStructure, serialDescriptor);
                    beginStructure.endStructure(serialDescriptor);
                }

                @Override // kotlinx.serialization.DeserializationStrategy, kotlinx.serialization.internal.GeneratedSerializer
                public PuzzleCollectionState deserialize(Decoder decoder) {
                    int mask;
                    List solvedPuzzles;
                    String name;
                    SerialDescriptor serialDescriptor = getDescriptor();
                    CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
                    // Sequential path: both elements are read in order and the mask is 3.
                    if (beginStructure.decodeSequentially()) {
                        name = beginStructure.decodeStringElement(serialDescriptor, 0);
                        // Passing null as the previous value starts a fresh list.
                        solvedPuzzles = (List) beginStructure.decodeSerializableElement(serialDescriptor, 1, new ArrayListSerializer(SolvedPuzzleState.$serializer.INSTANCE), null);
                        mask = 3;
                    } else {
                        boolean reading = true;
                        name = null;
                        solvedPuzzles = null;
                        mask = 0;
                        while (reading) {
                            int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
                            if (decodeElementIndex == -1) {
                                reading = false;
                            } else if (decodeElementIndex == 0) {
                                name = beginStructure.decodeStringElement(serialDescriptor, 0);
                                mask |= 1;
                            } else if (decodeElementIndex != 1) {
                                throw new UnknownFieldException(decodeElementIndex);
                            } else {
                                // The list read so far is passed as the previous value, so the
                                // collection serializer can continue from it if the element
                                // appears again.
                                solvedPuzzles = (List) beginStructure.decodeSerializableElement(serialDescriptor, 1, new ArrayListSerializer(SolvedPuzzleState.$serializer.INSTANCE), solvedPuzzles);
                                mask |= 2;
                            }
                        }
                    }
                    beginStructure.endStructure(serialDescriptor);
                    // Example: input with only name gives mask 1; solvedPuzzles is still null
                    // here, but the constructor replaces it with a new empty list.
                    return new PuzzleCollectionState(mask, name, solvedPuzzles, null);
                }
            }

            /**
             * Bit 1 selects the decoded name over "", and bit 2 selects the decoded list over a
             * new empty ArrayList.
             */
            public PuzzleCollectionState(int i, String name, List solvedPuzzles, SerializationConstructorMarker serializationConstructorMarker) {
                // The zero mask makes this condition false for every i.
                if ((i & 0) != 0) {
                    PluginExceptionsKt.throwMissingFieldException(i, 0, $serializer.INSTANCE.getDescriptor());
                }
                if ((i & 1) == 0) {
                    this.name = "";
                } else {
                    this.name = name;
                }
                if ((i & 2) == 0) {
                    this.solvedPuzzles = new ArrayList();
                } else {
                    this.solvedPuzzles = solvedPuzzles;
                }
            }
        }

        /**
         * Starts both lists empty and separate per instance, matching the defaults the marker
         * constructor uses.
         */
        public Dto() {
            this.appSettingsEntries = new ArrayList();
            this.puzzleCollectionStates = new ArrayList();
        }

        /**
         * Skips each list that equals an empty list when defaults are not requested. Example: a
         * Dto with two settings entries and no collections writes only element 0, and decoding it
         * yields an empty collection list again.
         */
        public static void writeSelf(Dto self, CompositeEncoder output, SerialDescriptor serialDesc) {
            if (output.shouldEncodeElementDefault(serialDesc, 0) || !Intrinsics.areEqual(self.appSettingsEntries, new ArrayList())) {
                output.encodeSerializableElement(serialDesc, 0, new ArrayListSerializer(AppSettingsEntry.$serializer.INSTANCE), self.appSettingsEntries);
            }
            if (output.shouldEncodeElementDefault(serialDesc, 1) || !Intrinsics.areEqual(self.puzzleCollectionStates, new ArrayList())) {
                output.encodeSerializableElement(serialDesc, 1, new ArrayListSerializer(PuzzleCollectionState.$serializer.INSTANCE), self.puzzleCollectionStates);
            }
        }

        /**
         * The getters hand out the stored lists, not copies.
         */
        public final List<AppSettingsEntry> getAppSettingsEntries() {
            return this.appSettingsEntries;
        }

        public final List<PuzzleCollectionState> getPuzzleCollectionStates() {
            return this.puzzleCollectionStates;
        }

        /**
         * The setters replace the stored list, and the object keeps whatever list is passed in.
         */
        public final void setAppSettingsEntries(List<AppSettingsEntry> list) {
            this.appSettingsEntries = list;
        }

        public final void setPuzzleCollectionStates(List<PuzzleCollectionState> list) {
            this.puzzleCollectionStates = list;
        }

        public static final class Companion {
            private Companion() {
            }

            /**
             * Returns the shared serializer that encodes and decodes the whole tree.
             */
            public final KSerializer<Dto> serializer() {
                return $serializer.INSTANCE;
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }

        public static final class $serializer implements GeneratedSerializer<Dto> {
            public static final $serializer INSTANCE;
            public static final SerialDescriptor descriptor;

            private $serializer() {
            }

            static {
                $serializer instance = new $serializer();
                INSTANCE = instance;
                // appSettingsEntries is index 0 and puzzleCollectionStates is index 1, both
                // optional.
                PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.dorsatec.acidapechess.core.SettingsSharing.Dto", instance, 2);
                pluginGeneratedSerialDescriptor.addElement("appSettingsEntries", true);
                pluginGeneratedSerialDescriptor.addElement("puzzleCollectionStates", true);
                descriptor = pluginGeneratedSerialDescriptor;
            }

            @Override // kotlinx.serialization.internal.GeneratedSerializer
            public KSerializer<?>[] childSerializers() {
                // Each list uses ArrayListSerializer over a nested serializer, so decoding a Dto
                // recurses into settings entries and collections, and from collections into solved
                // puzzles.
                return new KSerializer[]{new ArrayListSerializer(AppSettingsEntry.$serializer.INSTANCE), new ArrayListSerializer(PuzzleCollectionState.$serializer.INSTANCE)};
            }

            @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.DeserializationStrategy
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @Override // kotlinx.serialization.internal.GeneratedSerializer
            public KSerializer<?>[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }

            @Override // kotlinx.serialization.SerializationStrategy
            public void serialize(Encoder encoder, Dto dto) {
                SerialDescriptor serialDescriptor = getDescriptor();
                CompositeEncoder beginStructure = encoder.beginStructure(serialDescriptor);
                Dto.writeSelf(dto, beginStructure, serialDescriptor);
                beginStructure.endStructure(serialDescriptor);
            }

            @Override // kotlinx.serialization.DeserializationStrategy, kotlinx.serialization.internal.GeneratedSerializer
            public Dto deserialize(Decoder decoder) {
                int mask;
                List puzzleCollectionStates;
                List appSettingsEntries;
                SerialDescriptor serialDescriptor = getDescriptor();
                CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
                // Sequential formats supply both lists in order, so the mask is 3.
                if (beginStructure.decodeSequentially()) {
                    appSettingsEntries = (List) beginStructure.decodeSerializableElement(serialDescriptor, 0, new ArrayListSerializer(AppSettingsEntry.$serializer.INSTANCE), null);
                    puzzleCollectionStates = (List) beginStructure.decodeSerializableElement(serialDescriptor, 1, new ArrayListSerializer(PuzzleCollectionState.$serializer.INSTANCE), null);
                    mask = 3;
                } else {
                    boolean reading = true;
                    puzzleCollectionStates = null;
                    appSettingsEntries = null;
                    mask = 0;
                    while (reading) {
                        // Elements may arrive in any order or not at all; each one found sets its
                        // bit.
                        int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
                        if (decodeElementIndex == -1) {
                            reading = false;
                        } else if (decodeElementIndex == 0) {
                            appSettingsEntries = (List) beginStructure.decodeSerializableElement(serialDescriptor, 0, new ArrayListSerializer(AppSettingsEntry.$serializer.INSTANCE), appSettingsEntries);
                            mask |= 1;
                        } else if (decodeElementIndex != 1) {
                            // Indices other than 0 and 1 throw UnknownFieldException.
                            throw new UnknownFieldException(decodeElementIndex);
                        } else {
                            puzzleCollectionStates = (List) beginStructure.decodeSerializableElement(serialDescriptor, 1, new ArrayListSerializer(PuzzleCollectionState.$serializer.INSTANCE), puzzleCollectionStates);
                            mask |= 2;
                        }
                    }
                }
                beginStructure.endStructure(serialDescriptor);
                // Example: an empty structure ends the loop at once with mask 0, giving a Dto with
                // two new empty lists.
                return new Dto(mask, appSettingsEntries, puzzleCollectionStates, null);
            }
        }

        /**
         * Bit 1 keeps the decoded settings list and bit 2 the decoded collection list; a clear bit
         * substitutes a new empty ArrayList.
         */
        public Dto(int i, List appSettingsEntries, List puzzleCollectionStates, SerializationConstructorMarker serializationConstructorMarker) {
            // i & 0 is always 0, so no missing-field error is raised here.
            if ((i & 0) != 0) {
                PluginExceptionsKt.throwMissingFieldException(i, 0, $serializer.INSTANCE.getDescriptor());
            }
            if ((i & 1) == 0) {
                this.appSettingsEntries = new ArrayList();
            } else {
                this.appSettingsEntries = appSettingsEntries;
            }
            if ((i & 2) == 0) {
                this.puzzleCollectionStates = new ArrayList();
            } else {
                this.puzzleCollectionStates = puzzleCollectionStates;
            }
        }
    }
}
