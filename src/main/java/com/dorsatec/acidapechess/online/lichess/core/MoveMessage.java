/*
 * Models a "move" message whose payload "d" carries a move in UCI notation, a FEN string, an
 * optional ply, a two-sided clock and an optional promotion, with a nullable integer "v" handled
 * by the base Message part. Each nested serializer reads elements either sequentially or by index,
 * builds a bit mask of the element indices it saw, and hands the mask to a deserializing
 * constructor that fills defaults for absent elements. Writing goes through the static write
 * methods, which skip values still equal to their defaults unless the format asks for defaults.
 * The element order declared in each static descriptor block fixes the indices used by write,
 * deserialize and the mask bits, so all three must change together.
 */
package com.dorsatec.acidapechess.online.lichess.core;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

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
import kotlinx.serialization.internal.FloatSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
@SerialName("move")
public final class MoveMessage extends Message {
    /**
     * Shared holder for serializer(), so callers can get this type's KSerializer without naming
     * the nested $serializer class.
     */
    public static final MoveMessage.Companion Companion = new MoveMessage.Companion(null);
    /**
     * Starts as an empty Data in the no-argument constructor and is replaced by the decoded Data
     * when "d" is present, so it is not null after either constructor.
     */
    private MoveMessage.Data data;

    public final MoveMessage.Data getData() {
        return this.data;
    }

    public MoveMessage() {
        this.data = new MoveMessage.Data();
    }

    // Writes the base elements, then "d" unless it still holds its default value.
    public static final void write(MoveMessage self, CompositeEncoder output, SerialDescriptor serialDesc) {
        // The base elements come first so that index 0 ("v") is written before index 1 ("d"),
        // matching the descriptor order.
        Message.write$Self(self, output, serialDesc);
        // Data declares no equals, so this comparison against a fresh Data is by reference and is
        // false for any existing instance; in effect "d" is written every time.
        if (output.shouldEncodeElementDefault(serialDesc, 1) || !Intrinsics.areEqual(self.data, new MoveMessage.Data())) {
            output.encodeSerializableElement(serialDesc, 1, MoveMessage.Data.$serializer.INSTANCE, self.data);
        }

    }

    // Used by the serializer; bits of seen mark the elements present in the input.
    public MoveMessage(int seen, Integer v, MoveMessage.Data d, SerializationConstructorMarker serializationConstructorMarker) {
        // The base constructor receives the same mask and the version, and handles bit 0, which
        // belongs to "v".
        super(seen, v, serializationConstructorMarker);
        if ((seen & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, MoveMessage.$serializer.INSTANCE.getDescriptor());
        }

        // Bit value 2 is element 1 ("d"); for input holding only "v", seen is 1, this test sees 1
        // & 2 == 0, and data becomes a fresh empty Data.
        if ((seen & 2) == 0) {
            this.data = new MoveMessage.Data();
        } else {
            this.data = d;
        }

    }

    @Serializable
    public static final class Data {
        public static final MoveMessage.Data.Companion Companion = new MoveMessage.Data.Companion(null);
        /**
         * Defaults to the empty string; write treats "" as the default and leaves it out of the
         * output.
         */
        private String uci;
        private String fen;
        /**
         * Null means no ply was sent; it is boxed so that absence differs from a ply of 0.
         */
        private Integer ply;
        /**
         * Defaults to a Clock with both times at zero rather than null.
         */
        private MoveMessage.Data.Clock clock;
        /**
         * Null means no promotion; only a non-null value is written.
         */
        private MoveMessage.Data.Promotion promotion;

        public final String getUci() {
            return this.uci;
        }

        public final MoveMessage.Data.Clock getClock() {
            return this.clock;
        }

        public final Integer getPly() {
            return this.ply;
        }

        public final MoveMessage.Data.Promotion getPromotion() {
            return this.promotion;
        }

        public Data() {
            // These defaults must match the ones filled by the deserializing constructor and the
            // ones write compares against, or a round trip would change values.
            this.uci = "";
            this.fen = "";
            this.clock = new MoveMessage.Data.Clock();
        }

        // Writes only the elements that differ from their defaults, unless the format asks for defaults.
        public static final void write(MoveMessage.Data self, CompositeEncoder output, SerialDescriptor serialDesc) {
            // Strings compare by content here, so uci "e2e4" is written and "" is skipped.
            if (output.shouldEncodeElementDefault(serialDesc, 0) || !Intrinsics.areEqual(self.uci, "")) {
                output.encodeStringElement(serialDesc, 0, self.uci);
            }

            if (output.shouldEncodeElementDefault(serialDesc, 1) || !Intrinsics.areEqual(self.fen, "")) {
                output.encodeStringElement(serialDesc, 1, self.fen);
            }

            // Only null counts as the default, so a ply of 0 is still written.
            if (output.shouldEncodeElementDefault(serialDesc, 2) || self.ply != null) {
                output.encodeNullableSerializableElement(serialDesc, 2, IntSerializer.INSTANCE, self.ply);
            }

            // Clock declares no equals, so this reference comparison with a fresh Clock is false
            // for any existing clock, which is then always written.
            if (output.shouldEncodeElementDefault(serialDesc, 3) || !Intrinsics.areEqual(self.clock, new MoveMessage.Data.Clock())) {
                output.encodeSerializableElement(serialDesc, 3, MoveMessage.Data.Clock.$serializer.INSTANCE, self.clock);
            }

            // The nullable serializer is used so that, when the format asks for defaults, a null
            // promotion is written as null.
            if (output.shouldEncodeElementDefault(serialDesc, 4) || self.promotion != null) {
                output.encodeNullableSerializableElement(serialDesc, 4, MoveMessage.Data.Promotion.$serializer.INSTANCE, self.promotion);
            }

        }

        // Used by the serializer; bits of seen mark the elements present in the input.
        public Data(int seen, String uci, String fen, Integer ply, MoveMessage.Data.Clock clock, MoveMessage.Data.Promotion promotion, SerializationConstructorMarker serializationConstructorMarker) {
            if ((seen & 0) != 0) {
                PluginExceptionsKt.throwMissingFieldException(seen, 0, MoveMessage.Data.$serializer.INSTANCE.getDescriptor());
            }

            // Element i maps to bit 1 << i; for seen 5 (1 + 4) uci and ply come from the input
            // while fen becomes "", clock a fresh Clock and promotion null.
            if ((seen & 1) == 0) {
                this.uci = "";
            } else {
                this.uci = uci;
            }

            if ((seen & 2) == 0) {
                this.fen = "";
            } else {
                this.fen = fen;
            }

            if ((seen & 4) == 0) {
                this.ply = null;
            } else {
                this.ply = ply;
            }

            // An absent clock gets a new zero Clock, so the field stays non-null even when the
            // input omits it.
            if ((seen & 8) == 0) {
                this.clock = new MoveMessage.Data.Clock();
            } else {
                this.clock = clock;
            }

            if ((seen & 16) == 0) {
                this.promotion = null;
            } else {
                this.promotion = promotion;
            }

        }

        public static final class $serializer implements GeneratedSerializer<MoveMessage.Data> {
            /**
             * One shared instance, created in the static block and returned by
             * Companion.serializer() and used by MoveMessage's serializer for element 1.
             */
            public static final MoveMessage.Data.$serializer INSTANCE;
            public static final SerialDescriptor descriptor;

            private $serializer() {
            }

            @Override
            public KSerializer<?>[] childSerializers() {
                // The array order must match the descriptor indices 0 to 4; ply and promotion are
                // wrapped as nullable so a null value in the input is accepted.
                return new KSerializer<?>[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE), MoveMessage.Data.Clock.$serializer.INSTANCE, BuiltinSerializersKt.getNullable(MoveMessage.Data.Promotion.$serializer.INSTANCE)};
            }

            @Override
            public MoveMessage.Data deserialize(Decoder decoder) {
                SerialDescriptor descriptor = this.getDescriptor();
                // Locals start empty and are passed as the previous value to the nullable and
                // structured decoders; absent elements keep these values, but the constructor
                // replaces them with defaults because their bit is unset.
                String uci = null;
                String fen = null;
                Integer ply = null;
                MoveMessage.Data.Clock clock = null;
                MoveMessage.Data.Promotion promotion = null;
                int seen;
                boolean reading = true;
                int readMask = 0;
                CompositeDecoder input = decoder.beginStructure(descriptor);
                // Formats that promise every element in declaration order take this branch, so all
                // five elements are read once and seen is 31 (1 + 2 + 4 + 8 + 16).
                if (input.decodeSequentially()) {
                    uci = input.decodeStringElement(descriptor, 0);
                    fen = input.decodeStringElement(descriptor, 1);
                    ply = input.decodeNullableSerializableElement(descriptor, 2, IntSerializer.INSTANCE, ply);
                    clock = input.decodeSerializableElement(descriptor, 3, MoveMessage.Data.Clock.$serializer.INSTANCE, clock);
                    promotion = input.decodeNullableSerializableElement(descriptor, 4, MoveMessage.Data.Promotion.$serializer.INSTANCE, promotion);
                    seen = 31;
                } else {
                    while(reading) {
                        // Returns the index of the next element present in the input, or -1 when
                        // the structure has no more elements, which ends the loop.
                        int index = input.decodeElementIndex(descriptor);
                        switch(index) {
                            case -1:
                                reading = false;
                                break;
                            case 0:
                                uci = input.decodeStringElement(descriptor, 0);
                                readMask |= 1;
                                break;
                            case 1:
                                fen = input.decodeStringElement(descriptor, 1);
                                readMask |= 2;
                                break;
                            case 2:
                                // If the same key appears twice, the later value is decoded with
                                // the earlier one passed in and takes its place, and the bit
                                // simply stays set.
                                ply = input.decodeNullableSerializableElement(descriptor, 2, IntSerializer.INSTANCE, ply);
                                readMask |= 4;
                                break;
                            case 3:
                                clock = input.decodeSerializableElement(descriptor, 3, MoveMessage.Data.Clock.$serializer.INSTANCE, clock);
                                readMask |= 8;
                                break;
                            case 4:
                                promotion = input.decodeNullableSerializableElement(descriptor, 4, MoveMessage.Data.Promotion.$serializer.INSTANCE, promotion);
                                readMask |= 16;
                                break;
                            default:
                                // Any index outside -1 to 4 stops decoding with an
                                // UnknownFieldException carrying that index.
                                throw new UnknownFieldException(index);
                        }
                    }

                    seen = readMask;
                }

                // The structure is closed before the object is built, so the decoder can check and
                // consume the end of the input.
                input.endStructure(descriptor);
                // The marker argument is only there to select this constructor and is passed as
                // null.
                return new MoveMessage.Data(seen, uci, fen, ply, clock, promotion, null);
            }

            @Override
            public void serialize(Encoder encoder, MoveMessage.Data value) {
                SerialDescriptor descriptor = this.getDescriptor();
                CompositeEncoder output = encoder.beginStructure(descriptor);
                // Serializing delegates to the static write so that default skipping lives in one
                // place for both direct and nested use.
                MoveMessage.Data.write(value, output, descriptor);
                output.endStructure(descriptor);
            }

            @Override
            public KSerializer<?>[] typeParametersSerializers() {
                // Data has no type parameters, so the library default for this call is used.
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            static {
                MoveMessage.Data.$serializer instance = new MoveMessage.Data.$serializer();
                INSTANCE = instance;
                // The descriptor's serial name is the qualified class name with five elements; the
                // order of the addElement calls below sets indices 0 to 4.
                PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.dorsatec.acidapechess.online.lichess.core.MoveMessage.Data", instance, 5);
                // The second argument marks each element optional, which is why a missing key does
                // not raise a missing-field error and a default is filled instead.
                serialDescriptor.addElement("uci", true);
                serialDescriptor.addElement("fen", true);
                serialDescriptor.addElement("ply", true);
                serialDescriptor.addElement("clock", true);
                serialDescriptor.addElement("promotion", true);
                descriptor = serialDescriptor;
            }
        }

        public static final class Companion {
            private Companion() {
            }

            /**
             * Returns the single shared serializer instance rather than creating a new one.
             */
            public final KSerializer<MoveMessage.Data> serializer() {
                return MoveMessage.Data.$serializer.INSTANCE;
            }

            public Companion(DefaultConstructorMarker constructorMarker) {
                this();
            }
        }

        @Serializable
        public static final class Promotion {
            public static final MoveMessage.Data.Promotion.Companion Companion = new MoveMessage.Data.Promotion.Companion(null);
            /**
             * Stays null unless set from the input; the no-argument constructor does not assign
             * it.
             */
            private String pieceClass;

            public Promotion() {
            }

            public final String getPieceClass() {
                return this.pieceClass;
            }

            // Writes the piece class only when it is set, unless the format asks for defaults.
            public static final void write(MoveMessage.Data.Promotion self, CompositeEncoder output, SerialDescriptor serialDesc) {
                // A null piece class is skipped unless defaults are requested, in which case it is
                // written as null through the nullable serializer.
                if (output.shouldEncodeElementDefault(serialDesc, 0) || self.pieceClass != null) {
                    output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, self.pieceClass);
                }

            }

            // Used by the serializer; bits of seen mark the elements present in the input.
            public Promotion(int seen, String pieceClass, SerializationConstructorMarker serializationConstructorMarker) {
                if ((seen & 0) != 0) {
                    PluginExceptionsKt.throwMissingFieldException(seen, 0, MoveMessage.Data.Promotion.$serializer.INSTANCE.getDescriptor());
                }

                // Only bit 1 matters here; without it pieceClass is null, as with the no-argument
                // constructor.
                if ((seen & 1) == 0) {
                    this.pieceClass = null;
                } else {
                    this.pieceClass = pieceClass;
                }

            }

            public static final class $serializer implements GeneratedSerializer<MoveMessage.Data.Promotion> {
                /**
                 * Shared instance used by Data's serializer for element 4 and returned by the
                 * companion.
                 */
                public static final MoveMessage.Data.Promotion.$serializer INSTANCE;
                public static final SerialDescriptor descriptor;

                private $serializer() {
                }

                @Override
                public KSerializer<?>[] childSerializers() {
                    // The single element is nullable, so both a string and a null value decode.
                    return new KSerializer<?>[]{BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)};
                }

                @Override
                public MoveMessage.Data.Promotion deserialize(Decoder decoder) {
                    SerialDescriptor descriptor = this.getDescriptor();
                    String pieceClass = null;
                    boolean reading = true;
                    int readMask = 0;
                    CompositeDecoder input = decoder.beginStructure(descriptor);
                    int seen;
                    // In sequential mode the one element is always read, so seen is set to 1.
                    if (input.decodeSequentially()) {
                        pieceClass = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, pieceClass);
                        seen = 1;
                    } else {
                        while(reading) {
                            int index = input.decodeElementIndex(descriptor);
                            switch(index) {
                                case -1:
                                    reading = false;
                                    break;
                                case 0:
                                    // A repeated key is decoded again and its later value kept.
                                    pieceClass = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, pieceClass);
                                    readMask |= 1;
                                    break;
                                default:
                                    // Only index 0 is valid for this one-element structure.
                                    throw new UnknownFieldException(index);
                            }
                        }

                        seen = readMask;
                    }

                    input.endStructure(descriptor);
                    // The marker is passed as null; the constructor decides between the decoded
                    // value and null from the mask.
                    return new MoveMessage.Data.Promotion(seen, pieceClass, null);
                }

                @Override
                public void serialize(Encoder encoder, MoveMessage.Data.Promotion value) {
                    SerialDescriptor descriptor = this.getDescriptor();
                    CompositeEncoder output = encoder.beginStructure(descriptor);
                    // Writing goes through the static write so its default check applies here too.
                    MoveMessage.Data.Promotion.write(value, output, descriptor);
                    output.endStructure(descriptor);
                }

                @Override
                public KSerializer<?>[] typeParametersSerializers() {
                    return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
                }

                @Override
                public SerialDescriptor getDescriptor() {
                    return descriptor;
                }

                static {
                    MoveMessage.Data.Promotion.$serializer instance = new MoveMessage.Data.Promotion.$serializer();
                    INSTANCE = instance;
                    // One element, "pieceClass", marked optional so it may be absent from the
                    // input.
                    PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.dorsatec.acidapechess.online.lichess.core.MoveMessage.Data.Promotion", instance, 1);
                    serialDescriptor.addElement("pieceClass", true);
                    descriptor = serialDescriptor;
                }
            }

            public static final class Companion {
                private Companion() {
                }

                public final KSerializer<MoveMessage.Data.Promotion> serializer() {
                    // Returns the shared serializer instance built in the static block.
                    return MoveMessage.Data.Promotion.$serializer.INSTANCE;
                }

                public Companion(DefaultConstructorMarker constructorMarker) {
                    this();
                }
            }
        }

        @Serializable
        public static final class Clock {
            public static final MoveMessage.Data.Clock.Companion Companion = new MoveMessage.Data.Clock.Companion(null);
            /**
             * Defaults to 0.0F, which write treats as the default and leaves out.
             */
            private float white;
            private float black;

            public final float getBlack() {
                return this.black;
            }

            public final float getWhite() {
                return this.white;
            }

            public Clock() {
            }

            // Writes only the times that differ from zero, unless the format asks for defaults.
            public static final void write(MoveMessage.Data.Clock self, CompositeEncoder output, SerialDescriptor serialDesc) {
                // The float is boxed and compared with Float.equals, so 12.5 is written, 0.0 is
                // skipped, and -0.0 counts as different from 0.0 and is written.
                if (output.shouldEncodeElementDefault(serialDesc, 0) || !Intrinsics.areEqual(self.white, (Object)0.0F)) {
                    output.encodeFloatElement(serialDesc, 0, self.white);
                }

                // The same rule as for white applies to black, independently, so one side can be
                // written while the other is skipped.
                if (output.shouldEncodeElementDefault(serialDesc, 1) || !Intrinsics.areEqual(self.black, (Object)0.0F)) {
                    output.encodeFloatElement(serialDesc, 1, self.black);
                }

            }

            // Used by the serializer; bits of seen mark the elements present in the input.
            public Clock(int seen, float white, float black, SerializationConstructorMarker serializationConstructorMarker) {
                if ((seen & 0) != 0) {
                    PluginExceptionsKt.throwMissingFieldException(seen, 0, MoveMessage.Data.Clock.$serializer.INSTANCE.getDescriptor());
                }

                // Bit value 1 is element 0 ("white") and bit value 2 is element 1 ("black"); with
                // seen 2 only black is taken from the input and white becomes 0.0F.
                if ((seen & 1) == 0) {
                    this.white = 0.0F;
                } else {
                    this.white = white;
                }

                if ((seen & 2) == 0) {
                    this.black = 0.0F;
                } else {
                    this.black = black;
                }

            }

            public static final class $serializer implements GeneratedSerializer<MoveMessage.Data.Clock> {
                /**
                 * Shared instance used by Data's serializer for element 3 and returned by the
                 * companion.
                 */
                public static final MoveMessage.Data.Clock.$serializer INSTANCE;
                public static final SerialDescriptor descriptor;

                private $serializer() {
                }

                @Override
                public KSerializer<?>[] childSerializers() {
                    // Two plain float serializers in descriptor order; neither is nullable, so a
                    // null time is not accepted by this serializer.
                    return new KSerializer<?>[]{FloatSerializer.INSTANCE, FloatSerializer.INSTANCE};
                }

                @Override
                public MoveMessage.Data.Clock deserialize(Decoder decoder) {
                    SerialDescriptor descriptor = this.getDescriptor();
                    // Both times start at zero; if an element is absent, its bit stays unset and
                    // the constructor stores 0.0F for it.
                    float white = 0.0F;
                    float black = 0.0F;
                    boolean reading = true;
                    int readMask = 0;
                    CompositeDecoder input = decoder.beginStructure(descriptor);
                    int seen;
                    if (input.decodeSequentially()) {
                        white = input.decodeFloatElement(descriptor, 0);
                        black = input.decodeFloatElement(descriptor, 1);
                        // Sequential mode reads both elements, so seen is 3 (1 + 2).
                        seen = 3;
                    } else {
                        while(reading) {
                            // The loop ends when the decoder returns -1; a repeated key overwrites
                            // the earlier time and keeps its bit set.
                            int index = input.decodeElementIndex(descriptor);
                            switch(index) {
                                case -1:
                                    reading = false;
                                    break;
                                case 0:
                                    white = input.decodeFloatElement(descriptor, 0);
                                    readMask |= 1;
                                    break;
                                case 1:
                                    black = input.decodeFloatElement(descriptor, 1);
                                    readMask |= 2;
                                    break;
                                default:
                                    // Indices other than -1, 0 and 1 stop decoding with an
                                    // UnknownFieldException.
                                    throw new UnknownFieldException(index);
                            }
                        }

                        seen = readMask;
                    }

                    input.endStructure(descriptor);
                    // The mask decides which decoded times are kept; the marker is passed as null.
                    return new MoveMessage.Data.Clock(seen, white, black, null);
                }

                @Override
                public void serialize(Encoder encoder, MoveMessage.Data.Clock value) {
                    SerialDescriptor descriptor = this.getDescriptor();
                    CompositeEncoder output = encoder.beginStructure(descriptor);
                    // Delegates to the static write so zero times are skipped in the same way when
                    // a Clock is encoded directly.
                    MoveMessage.Data.Clock.write(value, output, descriptor);
                    output.endStructure(descriptor);
                }

                @Override
                public KSerializer<?>[] typeParametersSerializers() {
                    return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
                }

                @Override
                public SerialDescriptor getDescriptor() {
                    return descriptor;
                }

                static {
                    MoveMessage.Data.Clock.$serializer instance = new MoveMessage.Data.Clock.$serializer();
                    INSTANCE = instance;
                    // Two optional elements, "white" then "black", giving indices 0 and 1.
                    PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.dorsatec.acidapechess.online.lichess.core.MoveMessage.Data.Clock", instance, 2);
                    serialDescriptor.addElement("white", true);
                    serialDescriptor.addElement("black", true);
                    descriptor = serialDescriptor;
                }
            }

            public static final class Companion {
                private Companion() {
                }

                public final KSerializer<MoveMessage.Data.Clock> serializer() {
                    // Returns the shared Clock serializer instance.
                    return MoveMessage.Data.Clock.$serializer.INSTANCE;
                }

                public Companion(DefaultConstructorMarker constructorMarker) {
                    this();
                }
            }
        }
    }

    public static final class $serializer implements GeneratedSerializer<MoveMessage> {
        /**
         * Shared instance returned by MoveMessage.Companion.serializer().
         */
        public static final MoveMessage.$serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Index 0 is the nullable integer "v" from the base part, and index 1 is the Data
            // payload; this order must match the descriptor below.
            return new KSerializer<?>[]{BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE), MoveMessage.Data.$serializer.INSTANCE};
        }

        @Override
        public MoveMessage deserialize(Decoder decoder) {
            SerialDescriptor descriptor = this.getDescriptor();
            // The version starts as null, and data starts as null but is replaced by an empty Data
            // in the constructor when "d" is absent.
            Integer version = null;
            MoveMessage.Data data = null;
            boolean reading = true;
            int readMask = 0;
            CompositeDecoder input = decoder.beginStructure(descriptor);
            int seen;
            // In sequential mode both elements are read in order and seen is 3, so the constructor
            // keeps the decoded data.
            if (input.decodeSequentially()) {
                version = input.decodeNullableSerializableElement(descriptor, 0, IntSerializer.INSTANCE, version);
                data = input.decodeSerializableElement(descriptor, 1, MoveMessage.Data.$serializer.INSTANCE, data);
                seen = 3;
            } else {
                while(reading) {
                    int index = input.decodeElementIndex(descriptor);
                    switch(index) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            // The version is read here, but the base constructor decides from bit
                            // 1 whether to use it.
                            version = input.decodeNullableSerializableElement(descriptor, 0, IntSerializer.INSTANCE, version);
                            readMask |= 1;
                            break;
                        case 1:
                            // A repeated "d" is decoded again with the earlier Data passed in, and
                            // the result replaces it.
                            data = input.decodeSerializableElement(descriptor, 1, MoveMessage.Data.$serializer.INSTANCE, data);
                            readMask |= 2;
                            break;
                        default:
                            // Indices other than -1, 0 and 1 stop decoding with an
                            // UnknownFieldException.
                            throw new UnknownFieldException(index);
                    }
                }

                seen = readMask;
            }

            input.endStructure(descriptor);
            // The mask goes to the constructor, which passes it and the version to the base part
            // and picks data or a fresh Data from bit 2.
            return new MoveMessage(seen, version, data, null);
        }

        @Override
        public void serialize(Encoder encoder, MoveMessage value) {
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // Encoding runs through the static write, which writes the base elements first and
            // then "d".
            MoveMessage.write(value, output, descriptor);
            output.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        static {
            MoveMessage.$serializer instance = new MoveMessage.$serializer();
            INSTANCE = instance;
            // The descriptor name "move" matches the @SerialName on the class, and the two
            // optional elements "v" and "d" take indices 0 and 1.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("move", instance, 2);
            serialDescriptor.addElement("v", true);
            serialDescriptor.addElement("d", true);
            descriptor = serialDescriptor;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final KSerializer<MoveMessage> serializer() {
            // Gives callers the shared MoveMessage serializer, which in turn uses the Data, Clock
            // and Promotion serializers.
            return MoveMessage.$serializer.INSTANCE;
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
