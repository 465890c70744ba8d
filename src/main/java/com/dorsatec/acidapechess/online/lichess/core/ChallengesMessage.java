/*
 * Models a message named "challenges" that carries two lists of challenges, each with nested
 * challenger, destination user, variant, time control and perf objects, and converts the whole
 * tree to and from a kotlinx.serialization format. Each level has a singleton $serializer that
 * holds its descriptor and reaches it through Companion.serializer(). Decoding reads keys into
 * locals, sets one bit per key in a seen mask and passes that mask to a constructor that fills
 * every absent key with the default the no-argument constructor uses. Encoding goes through
 * write$Self, which skips values equal to those defaults unless the format asks for defaults.
 */
package com.dorsatec.acidapechess.online.lichess.core;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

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
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

/**
 * The top-level message type, a subclass of Message with one payload field. Instances come from
 * the no-argument constructor (empty payload) or from $serializer.deserialize. Decoding uses the
 * mask constructor, and ChallengesMessage.Companion.serializer() is the usual entry point.
 */
@Serializable
@SerialName("challenges")
public final class ChallengesMessage extends Message {
    /**
     * Singleton whose serializer() returns $serializer.INSTANCE. Code that needs a
     * KSerializer<ChallengesMessage>, such as a Json decode call, gets it here.
     */
    public static final ChallengesMessage.Companion Companion = new ChallengesMessage.Companion(null);
    /**
     * Payload holding the incoming and outgoing challenge lists. Both constructors set it to a
     * Data: either a fresh empty one or the one decoded from the "d" key. Callers of getData()
     * therefore get an object and not null on those paths.
     */
    private ChallengesMessage.Data data;

    /**
     * Writes this object's elements into an already opened structure; the caller opens and closes
     * it. The base class's write$Self runs first with the same encoder and descriptor, so whatever
     * Message writes comes before the payload. This method itself writes only element 1, named
     * "d".
     */
    public static final void write$Self(ChallengesMessage self, CompositeEncoder output, SerialDescriptor serialDesc) {
        Message.write$Self(self, output, serialDesc);
        boolean shouldEncode = false;
        // The payload is written when the format asks for default values, or when it is not equal
        // to a freshly built empty Data under Intrinsics.areEqual, which compares through Data's
        // equals.
        if (output.shouldEncodeElementDefault(serialDesc, 1) || !Intrinsics.areEqual(self.data, new ChallengesMessage.Data())) {
            shouldEncode = true;
        }

        if (shouldEncode) {
            // The nested Data goes through Data.$serializer, which opens its own structure for the
            // "in" and "out" lists inside element 1.
            output.encodeSerializableElement(serialDesc, 1, ChallengesMessage.Data.$serializer.INSTANCE, self.data);
        }

    }

    /**
     * Returns the field itself, so changes made to its lists are visible in this message and in
     * any later encoding of it.
     */
    public final ChallengesMessage.Data getData() {
        return this.data;
    }

    /**
     * Starts with an empty payload whose lists are empty and non-null, the same state a decode
     * produces when the "d" key is absent.
     */
    public ChallengesMessage() {
        this.data = new ChallengesMessage.Data();
    }

    /**
     * Called only from $serializer.deserialize with the seen mask. The mask and v go to the base
     * constructor, and this class reads only bit value 2, the bit for element 1 ("d"). For
     * example, an input with only "v" gives seen0 = 1, so data becomes a new empty Data.
     */
    public ChallengesMessage(int seen0, Integer v, ChallengesMessage.Data d, SerializationConstructorMarker serializationConstructorMarker) {
        super(seen0, v, serializationConstructorMarker);
        // Every element is added as optional in the descriptor, so the mask of required elements
        // is 0 and this branch does not throw.
        if ((seen0 & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen0, 0, ChallengesMessage.$serializer.INSTANCE.getDescriptor());
        }

        // Bit 2 clear means no "d" key was decoded, and d is then the null placeholder from
        // deserialize. It must not be stored; a fresh Data is used instead.
        if ((seen0 & 2) == 0) {
            this.data = new ChallengesMessage.Data();
        } else {
            this.data = d;
        }

    }

    /**
     * Holds two challenge lists under the keys "in" and "out". It has its own descriptor and
     * $serializer, so the top-level serializer encodes and decodes it as a nested structure and
     * never touches the lists directly.
     */
    @Serializable
    public static final class Data {
        public static final ChallengesMessage.Data.Companion Companion = new ChallengesMessage.Data.Companion(null);
        /**
         * Challenges under the key "in". It starts as an empty list and is replaced wholesale by
         * the decoded list when the key is present.
         */
        private ArrayList<ChallengesMessage.Data.Challenge> in;
        /**
         * Challenges under the key "out", with the same default and replacement rule as "in".
         */
        private ArrayList<ChallengesMessage.Data.Challenge> out;

        /**
         * Writes each list as element 0 or 1. ArrayList.equals compares contents, so an empty list
         * matches the default and is left out unless the format encodes defaults. For example, in
         * = [] and out = [c1] with defaults off writes only "out" with one element.
         */
        public static final void write$Self(ChallengesMessage.Data self, CompositeEncoder output, SerialDescriptor serialDesc) {
            boolean shouldEncode = false;
            if (output.shouldEncodeElementDefault(serialDesc, 0) || !Intrinsics.areEqual(self.in, new ArrayList<>())) {
                shouldEncode = true;
            }

            if (shouldEncode) {
                // Each Challenge in the list is written in list order by Challenge.$serializer,
                // inside a collection structure opened by ArrayListSerializer.
                output.encodeSerializableElement(serialDesc, 0, new ArrayListSerializer<>(ChallengesMessage.Data.Challenge.$serializer.INSTANCE), self.in);
            }

            shouldEncode = false;
            if (output.shouldEncodeElementDefault(serialDesc, 1) || !Intrinsics.areEqual(self.out, new ArrayList<>())) {
                shouldEncode = true;
            }

            if (shouldEncode) {
                // The same list serializer shape is used for "out", so both keys accept and
                // produce identical challenge layouts.
                output.encodeSerializableElement(serialDesc, 1, new ArrayListSerializer<>(ChallengesMessage.Data.Challenge.$serializer.INSTANCE), self.out);
            }

        }

        /**
         * Returns the live list rather than a copy; adding to it changes what a later
         * serialization of this Data writes.
         */
        public final ArrayList<ChallengesMessage.Data.Challenge> getIn() {
            return this.in;
        }

        public final ArrayList<ChallengesMessage.Data.Challenge> getOut() {
            return this.out;
        }

        /**
         * Both lists begin empty and non-null, matching the defaults the mask constructor and
         * write$Self rely on.
         */
        public Data() {
            this.in = new ArrayList<>();
            this.out = new ArrayList<>();
        }

        /**
         * Bit value 1 stands for "in" and bit value 2 for "out", each being 1 shifted left by the
         * element index. For example, seen0 = 2 keeps the decoded out list and gives in a new
         * empty list.
         */
        public Data(int seen0, ArrayList in, ArrayList out, SerializationConstructorMarker serializationConstructorMarker) {
            if ((seen0 & 0) != 0) {
                PluginExceptionsKt.throwMissingFieldException(seen0, 0, ChallengesMessage.Data.$serializer.INSTANCE.getDescriptor());
            }

            // A clear bit means the "in" argument is the null placeholder from deserialize, so it
            // is replaced with an empty list instead of being stored.
            if ((seen0 & 1) == 0) {
                this.in = new ArrayList<>();
            } else {
                this.in = in;
            }

            if ((seen0 & 2) == 0) {
                this.out = new ArrayList<>();
            } else {
                this.out = out;
            }

        }

        /**
         * One challenge record with eleven keys, indices 0 to 10 in descriptor order. Strings
         * default to "", nested objects default to freshly built empty instances, and rated
         * defaults to false. A challenge decoded from sparse input therefore has no null fields
         * apart from those inside nested objects.
         */
        @Serializable
        public static final class Challenge {
            public static final ChallengesMessage.Data.Challenge.Companion Companion = new ChallengesMessage.Data.Challenge.Companion(null);
            /**
             * The key "id". This field, status, speed, color and direction are plain strings whose
             * default is "", and write$Self uses that "" to decide when to leave them out.
             */
            private String id;
            private String status;
            /**
             * Each nested object here has its own serializer and descriptor. A nested value is
             * written or read as a sub-structure, not as flat keys of the challenge.
             */
            private ChallengesMessage.Data.Challenge.Challenger challenger;
            private ChallengesMessage.Data.Challenge.DestUser destUser;
            private ChallengesMessage.Data.Challenge.Variant variant;
            /**
             * The key "rated", a primitive boolean whose default and omitted-value marker is
             * false.
             */
            private boolean rated;
            private String speed;
            private ChallengesMessage.Data.Challenge.TimeControl timeControl;
            private String color;
            private ChallengesMessage.Data.Challenge.Perf perf;
            private String direction;

            /**
             * Writes up to eleven elements in index order, each guarded by the same test: write if
             * the format wants defaults, otherwise only if the value differs from the default. The
             * index passed for each field must match its position in the descriptor's addElement
             * list, or values would land under the wrong key.
             */
            public static final void write$Self(ChallengesMessage.Data.Challenge self, CompositeEncoder output, SerialDescriptor serialDesc) {
                boolean shouldEncode = false;
                // For example, id = "" with defaults off skips element 0 entirely, while id =
                // "abc" writes it. On decoding, an absent id comes back as "" again, so the round
                // trip keeps the value.
                if (output.shouldEncodeElementDefault(serialDesc, 0) || !Intrinsics.areEqual(self.id, "")) {
                    shouldEncode = true;
                }

                if (shouldEncode) {
                    output.encodeStringElement(serialDesc, 0, self.id);
                }

                shouldEncode = false;
                if (output.shouldEncodeElementDefault(serialDesc, 1) || !Intrinsics.areEqual(self.status, "")) {
                    shouldEncode = true;
                }

                if (shouldEncode) {
                    output.encodeStringElement(serialDesc, 1, self.status);
                }

                shouldEncode = false;
                // Nested objects are compared with a freshly built default instance through
                // Intrinsics.areEqual, which calls equals of the nested type. The element is
                // skipped only when that call reports equality.
                if (output.shouldEncodeElementDefault(serialDesc, 2) || !Intrinsics.areEqual(self.challenger, new ChallengesMessage.Data.Challenge.Challenger())) {
                    shouldEncode = true;
                }

                if (shouldEncode) {
                    // The challenger is handed to Challenger.$serializer, whose own write$Self
                    // applies the same skip-if-default rule field by field inside the nested
                    // structure.
                    output.encodeSerializableElement(serialDesc, 2, ChallengesMessage.Data.Challenge.Challenger.$serializer.INSTANCE, self.challenger);
                }

                shouldEncode = false;
                if (output.shouldEncodeElementDefault(serialDesc, 3) || !Intrinsics.areEqual(self.destUser, new ChallengesMessage.Data.Challenge.DestUser())) {
                    shouldEncode = true;
                }

                if (shouldEncode) {
                    output.encodeSerializableElement(serialDesc, 3, ChallengesMessage.Data.Challenge.DestUser.$serializer.INSTANCE, self.destUser);
                }

                shouldEncode = false;
                if (output.shouldEncodeElementDefault(serialDesc, 4) || !Intrinsics.areEqual(self.variant, new ChallengesMessage.Data.Challenge.Variant())) {
                    shouldEncode = true;
                }

                if (shouldEncode) {
                    output.encodeSerializableElement(serialDesc, 4, ChallengesMessage.Data.Challenge.Variant.$serializer.INSTANCE, self.variant);
                }

                shouldEncode = false;
                // For a boolean the only non-default value is true. A rated = false challenge
                // therefore leaves out the key unless defaults are requested, and decodes back to
                // false.
                if (output.shouldEncodeElementDefault(serialDesc, 5) || self.rated) {
                    shouldEncode = true;
                }

                if (shouldEncode) {
                    output.encodeBooleanElement(serialDesc, 5, self.rated);
                }

                shouldEncode = false;
                if (output.shouldEncodeElementDefault(serialDesc, 6) || !Intrinsics.areEqual(self.speed, "")) {
                    shouldEncode = true;
                }

                if (shouldEncode) {
                    output.encodeStringElement(serialDesc, 6, self.speed);
                }

                shouldEncode = false;
                // The time control uses the same comparison against a new TimeControl built by its
                // no-argument constructor (type and show "", limit and increment 0).
                if (output.shouldEncodeElementDefault(serialDesc, 7) || !Intrinsics.areEqual(self.timeControl, new ChallengesMessage.Data.Challenge.TimeControl())) {
                    shouldEncode = true;
                }

                if (shouldEncode) {
                    output.encodeSerializableElement(serialDesc, 7, ChallengesMessage.Data.Challenge.TimeControl.$serializer.INSTANCE, self.timeControl);
                }

                shouldEncode = false;
                if (output.shouldEncodeElementDefault(serialDesc, 8) || !Intrinsics.areEqual(self.color, "")) {
                    shouldEncode = true;
                }

                if (shouldEncode) {
                    output.encodeStringElement(serialDesc, 8, self.color);
                }

                shouldEncode = false;
                if (output.shouldEncodeElementDefault(serialDesc, 9) || !Intrinsics.areEqual(self.perf, new ChallengesMessage.Data.Challenge.Perf())) {
                    shouldEncode = true;
                }

                if (shouldEncode) {
                    output.encodeSerializableElement(serialDesc, 9, ChallengesMessage.Data.Challenge.Perf.$serializer.INSTANCE, self.perf);
                }

                shouldEncode = false;
                // Element 10, the last index, must match the eleventh addElement call
                // ("direction") in the descriptor built by Challenge.$serializer.
                if (output.shouldEncodeElementDefault(serialDesc, 10) || !Intrinsics.areEqual(self.direction, "")) {
                    shouldEncode = true;
                }

                if (shouldEncode) {
                    output.encodeStringElement(serialDesc, 10, self.direction);
                }

            }

            /**
             * Getters exist for challenger, color, destUser, id, rated, timeControl and variant.
             * Status, speed, perf and direction have no getter in this class.
             */
            public final ChallengesMessage.Data.Challenge.Challenger getChallenger() {
                return this.challenger;
            }

            public final String getColor() {
                return this.color;
            }

            public final ChallengesMessage.Data.Challenge.DestUser getDestUser() {
                return this.destUser;
            }

            public final String getId() {
                return this.id;
            }

            /**
             * Returns false both for an explicit false and for a challenge whose input had no
             * "rated" key, since the mask constructor uses false for an absent key.
             */
            public final boolean getRated() {
                return this.rated;
            }

            public final ChallengesMessage.Data.Challenge.TimeControl getTimeControl() {
                return this.timeControl;
            }

            public final ChallengesMessage.Data.Challenge.Variant getVariant() {
                return this.variant;
            }

            /**
             * Sets every reference field to a non-null default. These values are the ones
             * write$Self compares against and the mask constructor substitutes for absent keys, so
             * changing one here means changing it there too.
             */
            public Challenge() {
                this.id = "";
                this.status = "";
                this.challenger = new ChallengesMessage.Data.Challenge.Challenger();
                this.destUser = new ChallengesMessage.Data.Challenge.DestUser();
                this.variant = new ChallengesMessage.Data.Challenge.Variant();
                this.speed = "";
                this.timeControl = new ChallengesMessage.Data.Challenge.TimeControl();
                this.color = "";
                this.perf = new ChallengesMessage.Data.Challenge.Perf();
                this.direction = "";
            }

            /**
             * Mask bits, each 1 shifted left by the element index: 1 id, 2 status, 4 challenger, 8
             * destUser, 16 variant, 32 rated, 64 speed, 128 timeControl, 256 color, 512 perf, 1024
             * direction. For example, an input with only id, rated and timeControl gives seen0 = 1
             * + 32 + 128 = 161. The other eight fields then take their defaults.
             */
            public Challenge(int seen0, String id, String status, ChallengesMessage.Data.Challenge.Challenger challenger, ChallengesMessage.Data.Challenge.DestUser destUser, ChallengesMessage.Data.Challenge.Variant variant, boolean rated, String speed, ChallengesMessage.Data.Challenge.TimeControl timeControl, String color, ChallengesMessage.Data.Challenge.Perf perf, String direction, SerializationConstructorMarker serializationConstructorMarker) {
                if ((seen0 & 0) != 0) {
                    PluginExceptionsKt.throwMissingFieldException(seen0, 0, ChallengesMessage.Data.Challenge.$serializer.INSTANCE.getDescriptor());
                }

                if ((seen0 & 1) == 0) {
                    this.id = "";
                } else {
                    this.id = id;
                }

                if ((seen0 & 2) == 0) {
                    this.status = "";
                } else {
                    this.status = status;
                }

                // Each absent nested object gets its own new instance. Challenges decoded without
                // a "challenger" key do not share one default object, so changing one cannot
                // affect another.
                if ((seen0 & 4) == 0) {
                    this.challenger = new ChallengesMessage.Data.Challenge.Challenger();
                } else {
                    this.challenger = challenger;
                }

                if ((seen0 & 8) == 0) {
                    this.destUser = new ChallengesMessage.Data.Challenge.DestUser();
                } else {
                    this.destUser = destUser;
                }

                if ((seen0 & 16) == 0) {
                    this.variant = new ChallengesMessage.Data.Challenge.Variant();
                } else {
                    this.variant = variant;
                }

                // Setting false explicitly here keeps the absent-key result identical to the
                // no-argument constructor, where the primitive's default is also false.
                if ((seen0 & 32) == 0) {
                    this.rated = false;
                } else {
                    this.rated = rated;
                }

                if ((seen0 & 64) == 0) {
                    this.speed = "";
                } else {
                    this.speed = speed;
                }

                if ((seen0 & 128) == 0) {
                    this.timeControl = new ChallengesMessage.Data.Challenge.TimeControl();
                } else {
                    this.timeControl = timeControl;
                }

                if ((seen0 & 256) == 0) {
                    this.color = "";
                } else {
                    this.color = color;
                }

                if ((seen0 & 512) == 0) {
                    this.perf = new ChallengesMessage.Data.Challenge.Perf();
                } else {
                    this.perf = perf;
                }

                if ((seen0 & 1024) == 0) {
                    this.direction = "";
                } else {
                    this.direction = direction;
                }

            }

            /**
             * User record for the challenging side: id, name, nullable title, rating, provisional,
             * online and lag. Its layout and defaults match DestUser field for field, but the two
             * are separate classes with separate descriptors. Editing one does not change the
             * other.
             */
            @Serializable
            public static final class Challenger {
                public static final ChallengesMessage.Data.Challenge.Challenger.Companion Companion = new ChallengesMessage.Data.Challenge.Challenger.Companion(null);
                private String id;
                private String name;
                /**
                 * The only nullable element in this record. Its default is null rather than "",
                 * and the childSerializers and write$Self treat it accordingly.
                 */
                private String title;
                /**
                 * Rating and lag are primitive ints defaulting to 0. A value of 0 is
                 * indistinguishable from an absent key after a round trip with defaults off.
                 */
                private int rating;
                private boolean provisional;
                private boolean online;
                private int lag;

                /**
                 * Writes the seven elements in index order, with each one skipped when it equals
                 * its default and the format does not ask for defaults. The structure itself was
                 * opened by $serializer.serialize.
                 */
                public static final void write$Self(ChallengesMessage.Data.Challenge.Challenger self, CompositeEncoder output, SerialDescriptor serialDesc) {
                    boolean shouldEncode = false;
                    if (output.shouldEncodeElementDefault(serialDesc, 0) || !Intrinsics.areEqual(self.id, "")) {
                        shouldEncode = true;
                    }

                    if (shouldEncode) {
                        output.encodeStringElement(serialDesc, 0, self.id);
                    }

                    shouldEncode = false;
                    if (output.shouldEncodeElementDefault(serialDesc, 1) || !Intrinsics.areEqual(self.name, "")) {
                        shouldEncode = true;
                    }

                    if (shouldEncode) {
                        output.encodeStringElement(serialDesc, 1, self.name);
                    }

                    shouldEncode = false;
                    // For the nullable title, non-default means non-null. A null title is written
                    // only when defaults are requested, and then as an explicit null through the
                    // nullable element call below.
                    if (output.shouldEncodeElementDefault(serialDesc, 2) || self.title != null) {
                        shouldEncode = true;
                    }

                    if (shouldEncode) {
                        // The nullable variant of element encoding is needed because title may be
                        // null, which the plain string element call does not accept.
                        output.encodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, self.title);
                    }

                    shouldEncode = false;
                    // For example, rating 1500 writes element 3, while rating 0 is omitted with
                    // defaults off. Decoding then restores 0 from the mask constructor.
                    if (output.shouldEncodeElementDefault(serialDesc, 3) || self.rating != 0) {
                        shouldEncode = true;
                    }

                    if (shouldEncode) {
                        output.encodeIntElement(serialDesc, 3, self.rating);
                    }

                    shouldEncode = false;
                    // Both provisional and online follow the boolean rule: written when true,
                    // omitted when false unless defaults are on.
                    if (output.shouldEncodeElementDefault(serialDesc, 4) || self.provisional) {
                        shouldEncode = true;
                    }

                    if (shouldEncode) {
                        output.encodeBooleanElement(serialDesc, 4, self.provisional);
                    }

                    shouldEncode = false;
                    if (output.shouldEncodeElementDefault(serialDesc, 5) || self.online) {
                        shouldEncode = true;
                    }

                    if (shouldEncode) {
                        output.encodeBooleanElement(serialDesc, 5, self.online);
                    }

                    shouldEncode = false;
                    if (output.shouldEncodeElementDefault(serialDesc, 6) || self.lag != 0) {
                        shouldEncode = true;
                    }

                    if (shouldEncode) {
                        output.encodeIntElement(serialDesc, 6, self.lag);
                    }

                }

                /**
                 * Returns "" rather than null when the input had no "name" key, because both
                 * constructors default it to "".
                 */
                public final String getName() {
                    return this.name;
                }

                public final int getRating() {
                    return this.rating;
                }

                /**
                 * Sets only id and name explicitly. Title stays null, rating and lag 0, and
                 * provisional and online false through Java's field defaults, which are the same
                 * values the mask constructor uses for absent keys.
                 */
                public Challenger() {
                    this.id = "";
                    this.name = "";
                }

                /**
                 * Mask bits: 1 id, 2 name, 4 title, 8 rating, 16 provisional, 32 online, 64 lag.
                 * For example, input with "id" and "rating": 1500 gives seen0 = 1 + 8 = 9. Name
                 * becomes "", title null and rating 1500.
                 */
                public Challenger(int seen0, String id, String name, String title, int rating, boolean provisional, boolean online, int lag, SerializationConstructorMarker serializationConstructorMarker) {
                    if ((seen0 & 0) != 0) {
                        PluginExceptionsKt.throwMissingFieldException(seen0, 0, ChallengesMessage.Data.Challenge.Challenger.$serializer.INSTANCE.getDescriptor());
                    }

                    if ((seen0 & 1) == 0) {
                        this.id = "";
                    } else {
                        this.id = id;
                    }

                    if ((seen0 & 2) == 0) {
                        this.name = "";
                    } else {
                        this.name = name;
                    }

                    // An absent title and an explicit null title both end as null. The mask
                    // distinguishes them, but nothing after this constructor keeps that
                    // difference.
                    if ((seen0 & 4) == 0) {
                        this.title = null;
                    } else {
                        this.title = title;
                    }

                    if ((seen0 & 8) == 0) {
                        this.rating = 0;
                    } else {
                        this.rating = rating;
                    }

                    if ((seen0 & 16) == 0) {
                        this.provisional = false;
                    } else {
                        this.provisional = provisional;
                    }

                    if ((seen0 & 32) == 0) {
                        this.online = false;
                    } else {
                        this.online = online;
                    }

                    if ((seen0 & 64) == 0) {
                        this.lag = 0;
                    } else {
                        this.lag = lag;
                    }

                }

                /**
                 * Singleton KSerializer for Challenger. Its descriptor fixes the seven key names
                 * and their indices, and deserialize, serialize and childSerializers all address
                 * elements by those same indices.
                 */
                public static final class $serializer implements GeneratedSerializer<ChallengesMessage.Data.Challenge.Challenger> {
                    public static final ChallengesMessage.Data.Challenge.Challenger.$serializer INSTANCE;
                    public static final SerialDescriptor descriptor;

                    private $serializer() {
                    }

                    @Override
                    public KSerializer<?>[] childSerializers() {
                        // One serializer per element in index order. Title is wrapped as nullable
                        // so the format can describe and accept null for element 2; reordering
                        // this array without reordering the descriptor would mismatch element
                        // types.
                        return new KSerializer<?>[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), IntSerializer.INSTANCE, BooleanSerializer.INSTANCE, BooleanSerializer.INSTANCE, IntSerializer.INSTANCE};
                    }

                    @Override
                    public ChallengesMessage.Data.Challenge.Challenger deserialize(Decoder decoder) {
                        // Decodes into locals first and builds the object once at the end. The
                        // seen mask records which keys actually appeared, so the constructor can
                        // tell absent keys from decoded ones.
                        SerialDescriptor descriptor = this.getDescriptor();
                        CompositeDecoder dec = decoder.beginStructure(descriptor);
                        // Locals start as null, 0 or false only as placeholders. The mask
                        // constructor ignores any local whose bit is not set and uses its own
                        // default instead.
                        int seen1 = 0;
                        String id = null;
                        String name = null;
                        String title = null;
                        int rating = 0;
                        boolean provisional = false;
                        boolean online = false;
                        int lag = 0;
                        // When the decoder reports sequential decoding, every element is read in
                        // index order without key lookup, so all seven bits end up set (seen1 =
                        // 127).
                        if (dec.decodeSequentially()) {
                            id = dec.decodeStringElement(descriptor, 0);
                            seen1 |= 1;
                            name = dec.decodeStringElement(descriptor, 1);
                            seen1 |= 2;
                            // Null is passed as the previous value because sequential mode reads
                            // each element exactly once.
                            title = (String)dec.decodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, null);
                            seen1 |= 4;
                            rating = dec.decodeIntElement(descriptor, 3);
                            seen1 |= 8;
                            provisional = dec.decodeBooleanElement(descriptor, 4);
                            seen1 |= 16;
                            online = dec.decodeBooleanElement(descriptor, 5);
                            seen1 |= 32;
                            lag = dec.decodeIntElement(descriptor, 6);
                            seen1 |= 64;
                        } else {
                            // Keyed decoding loop. The decoder reports the index of each key as it
                            // meets it, in whatever order the input has, and only the keys present
                            // are read.
                            boolean done1 = true;

                            decodeLoop:
                            while(done1) {
                                // Returns the descriptor index of the next key, or -1 once the
                                // structure has no more keys.
                                int ind = dec.decodeElementIndex(descriptor);
                                switch(ind) {
                                    case -1:
                                        done1 = false;
                                        // The labeled break leaves the while loop itself, since a
                                        // plain break inside the switch would only exit the
                                        // switch.
                                        break decodeLoop;
                                    case 0:
                                        id = dec.decodeStringElement(descriptor, 0);
                                        seen1 |= 1;
                                        break;
                                    case 1:
                                        name = dec.decodeStringElement(descriptor, 1);
                                        seen1 |= 2;
                                        break;
                                    case 2:
                                        // The title decoded so far is passed as the previous
                                        // value. If the key repeats, the later read is what gets
                                        // assigned, and the bit stays set.
                                        title = (String)dec.decodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, title);
                                        seen1 |= 4;
                                        break;
                                    case 3:
                                        rating = dec.decodeIntElement(descriptor, 3);
                                        seen1 |= 8;
                                        break;
                                    case 4:
                                        provisional = dec.decodeBooleanElement(descriptor, 4);
                                        seen1 |= 16;
                                        break;
                                    case 5:
                                        online = dec.decodeBooleanElement(descriptor, 5);
                                        seen1 |= 32;
                                        break;
                                    case 6:
                                        lag = dec.decodeIntElement(descriptor, 6);
                                        seen1 |= 64;
                                        break;
                                    default:
                                        // Any index outside 0 to 6 reaches here and aborts
                                        // decoding with an exception carrying that index.
                                        throw new UnknownFieldException(ind);
                                }
                            }
                        }

                        // Closes the structure before constructing the result; the decoder
                        // requires each beginStructure to be matched by endStructure.
                        dec.endStructure(descriptor);
                        // The null marker argument only selects the mask constructor overload; the
                        // seen1 mask decides which locals are kept.
                        return new ChallengesMessage.Data.Challenge.Challenger(seen1, id, name, title, rating, provisional, online, lag, null);
                    }

                    @Override
                    public void serialize(Encoder encoder, ChallengesMessage.Data.Challenge.Challenger obj) {
                        SerialDescriptor serialDesc = this.getDescriptor();
                        CompositeEncoder output = encoder.beginStructure(serialDesc);
                        ChallengesMessage.Data.Challenge.Challenger.write$Self(obj, output, serialDesc);
                        output.endStructure(serialDesc);
                    }

                    @Override
                    public KSerializer<?>[] typeParametersSerializers() {
                        // Uses the interface's default implementation, since Challenger takes no
                        // type parameters.
                        return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
                    }

                    static {
                        // Runs once when the class is loaded. It publishes the singleton and
                        // builds a seven-element descriptor named by the fully qualified class
                        // name.
                        ChallengesMessage.Data.Challenge.Challenger.$serializer serializer = new ChallengesMessage.Data.Challenge.Challenger.$serializer();
                        INSTANCE = serializer;
                        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.dorsatec.acidapechess.online.lichess.core.ChallengesMessage.Data.Challenge.Challenger", serializer, 7);
                        // The order of these addElement calls assigns the indices 0 to 6 that
                        // write$Self, deserialize and the seen-mask bits all use. The true flag
                        // marks each element optional, so none is reported missing.
                        serialDescriptor.addElement("id", true);
                        serialDescriptor.addElement("name", true);
                        serialDescriptor.addElement("title", true);
                        serialDescriptor.addElement("rating", true);
                        serialDescriptor.addElement("provisional", true);
                        serialDescriptor.addElement("online", true);
                        serialDescriptor.addElement("lag", true);
                        descriptor = serialDescriptor;
                    }

                    @Override
                    public SerialDescriptor getDescriptor() {
                        return descriptor;
                    }
                }

                /**
                 * Holds serializer(), returning the shared Challenger.$serializer.INSTANCE, so
                 * callers do not construct serializers themselves.
                 */
                public static final class Companion {
                    public final KSerializer<ChallengesMessage.Data.Challenge.Challenger> serializer() {
                        return ChallengesMessage.Data.Challenge.Challenger.$serializer.INSTANCE;
                    }

                    private Companion() {
                    }

                    public Companion(DefaultConstructorMarker marker) {
                        this();
                    }
                }
            }

            /**
             * Two-string record under the keys "icon" and "name", both defaulting to "". The
             * Challenge holding it decodes and encodes it through Perf.$serializer.
             */
            @Serializable
            public static final class Perf {
                public static final ChallengesMessage.Data.Challenge.Perf.Companion Companion = new ChallengesMessage.Data.Challenge.Perf.Companion(null);
                private String icon;
                private String name;

                /**
                 * Writes icon as element 0 and name as element 1, each skipped when equal to ""
                 * unless defaults are requested.
                 */
                public static final void write$Self(ChallengesMessage.Data.Challenge.Perf self, CompositeEncoder output, SerialDescriptor serialDesc) {
                    boolean shouldEncode = false;
                    if (output.shouldEncodeElementDefault(serialDesc, 0) || !Intrinsics.areEqual(self.icon, "")) {
                        shouldEncode = true;
                    }

                    if (shouldEncode) {
                        output.encodeStringElement(serialDesc, 0, self.icon);
                    }

                    shouldEncode = false;
                    if (output.shouldEncodeElementDefault(serialDesc, 1) || !Intrinsics.areEqual(self.name, "")) {
                        shouldEncode = true;
                    }

                    if (shouldEncode) {
                        output.encodeStringElement(serialDesc, 1, self.name);
                    }

                }

                /**
                 * Both strings start as "", the same defaults used by write$Self and the mask
                 * constructor.
                 */
                public Perf() {
                    this.icon = "";
                    this.name = "";
                }

                /**
                 * Bit 1 is icon and bit 2 is name. For example, seen0 = 2 keeps the decoded name
                 * and sets icon to "".
                 */
                public Perf(int seen0, String icon, String name, SerializationConstructorMarker serializationConstructorMarker) {
                    if ((seen0 & 0) != 0) {
                        PluginExceptionsKt.throwMissingFieldException(seen0, 0, ChallengesMessage.Data.Challenge.Perf.$serializer.INSTANCE.getDescriptor());
                    }

                    if ((seen0 & 1) == 0) {
                        this.icon = "";
                    } else {
                        this.icon = icon;
                    }

                    if ((seen0 & 2) == 0) {
                        this.name = "";
                    } else {
                        this.name = name;
                    }

                }

                /**
                 * Singleton KSerializer for Perf, following the same decode-into-locals, seen-mask
                 * and construct-once flow as the other record serializers here.
                 */
                public static final class $serializer implements GeneratedSerializer<ChallengesMessage.Data.Challenge.Perf> {
                    public static final ChallengesMessage.Data.Challenge.Perf.$serializer INSTANCE;
                    public static final SerialDescriptor descriptor;

                    private $serializer() {
                    }

                    @Override
                    public KSerializer<?>[] childSerializers() {
                        // Two string serializers, matching elements 0 (icon) and 1 (name) in the
                        // descriptor.
                        return new KSerializer<?>[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE};
                    }

                    @Override
                    public ChallengesMessage.Data.Challenge.Perf deserialize(Decoder decoder) {
                        SerialDescriptor descriptor = this.getDescriptor();
                        CompositeDecoder dec = decoder.beginStructure(descriptor);
                        int seen1 = 0;
                        String icon = null;
                        String name = null;
                        // In sequential mode both elements are always read, so seen1 ends as 3 and
                        // neither default is used.
                        if (dec.decodeSequentially()) {
                            icon = dec.decodeStringElement(descriptor, 0);
                            seen1 |= 1;
                            name = dec.decodeStringElement(descriptor, 1);
                            seen1 |= 2;
                        } else {
                            boolean done1 = true;

                            decodeLoop:
                            while(done1) {
                                // In keyed mode only keys present in the input set their bit. For
                                // example, an object with just "name" leaves seen1 = 2.
                                int ind = dec.decodeElementIndex(descriptor);
                                switch(ind) {
                                    case -1:
                                        done1 = false;
                                        break decodeLoop;
                                    case 0:
                                        icon = dec.decodeStringElement(descriptor, 0);
                                        seen1 |= 1;
                                        break;
                                    case 1:
                                        name = dec.decodeStringElement(descriptor, 1);
                                        seen1 |= 2;
                                        break;
                                    default:
                                        // A key index beyond 1 aborts decoding with an exception
                                        // carrying that index.
                                        throw new UnknownFieldException(ind);
                                }
                            }
                        }

                        dec.endStructure(descriptor);
                        // Builds the Perf through the mask constructor, which replaces any unseen
                        // string with "".
                        return new ChallengesMessage.Data.Challenge.Perf(seen1, icon, name, null);
                    }

                    @Override
                    public void serialize(Encoder encoder, ChallengesMessage.Data.Challenge.Perf obj) {
                        SerialDescriptor serialDesc = this.getDescriptor();
                        CompositeEncoder output = encoder.beginStructure(serialDesc);
                        ChallengesMessage.Data.Challenge.Perf.write$Self(obj, output, serialDesc);
                        output.endStructure(serialDesc);
                    }

                    @Override
                    public KSerializer<?>[] typeParametersSerializers() {
                        return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
                    }

                    static {
                        ChallengesMessage.Data.Challenge.Perf.$serializer serializer = new ChallengesMessage.Data.Challenge.Perf.$serializer();
                        INSTANCE = serializer;
                        // Two-element descriptor named by the fully qualified class name; the
                        // addElement order fixes icon at 0 and name at 1.
                        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.dorsatec.acidapechess.online.lichess.core.ChallengesMessage.Data.Challenge.Perf", serializer, 2);
                        serialDescriptor.addElement("icon", true);
                        serialDescriptor.addElement("name", true);
                        descriptor = serialDescriptor;
                    }

                    @Override
                    public SerialDescriptor getDescriptor() {
                        return descriptor;
                    }
                }

                public static final class Companion {
                    public final KSerializer<ChallengesMessage.Data.Challenge.Perf> serializer() {
                        return ChallengesMessage.Data.Challenge.Perf.$serializer.INSTANCE;
                    }

                    private Companion() {
                    }

                    public Companion(DefaultConstructorMarker marker) {
                        this();
                    }
                }
            }

            /**
             * Record with a string type, int limit, int increment and string show. Strings default
             * to "" and ints to 0, and omitted keys come back as those defaults.
             */
            @Serializable
            public static final class TimeControl {
                public static final ChallengesMessage.Data.Challenge.TimeControl.Companion Companion = new ChallengesMessage.Data.Challenge.TimeControl.Companion(null);
                private String type;
                private int limit;
                private int increment;
                private String show;

                /**
                 * Writes four elements in index order, skipping each default-valued one unless the
                 * format asks for defaults.
                 */
                public static final void write$Self(ChallengesMessage.Data.Challenge.TimeControl self, CompositeEncoder output, SerialDescriptor serialDesc) {
                    boolean shouldEncode = false;
                    if (output.shouldEncodeElementDefault(serialDesc, 0) || !Intrinsics.areEqual(self.type, "")) {
                        shouldEncode = true;
                    }

                    if (shouldEncode) {
                        output.encodeStringElement(serialDesc, 0, self.type);
                    }

                    shouldEncode = false;
                    // For example, limit 300 and increment 0 with defaults off writes "limit" and
                    // omits "increment". Decoding restores increment to 0.
                    if (output.shouldEncodeElementDefault(serialDesc, 1) || self.limit != 0) {
                        shouldEncode = true;
                    }

                    if (shouldEncode) {
                        output.encodeIntElement(serialDesc, 1, self.limit);
                    }

                    shouldEncode = false;
                    if (output.shouldEncodeElementDefault(serialDesc, 2) || self.increment != 0) {
                        shouldEncode = true;
                    }

                    if (shouldEncode) {
                        output.encodeIntElement(serialDesc, 2, self.increment);
                    }

                    shouldEncode = false;
                    if (output.shouldEncodeElementDefault(serialDesc, 3) || !Intrinsics.areEqual(self.show, "")) {
                        shouldEncode = true;
                    }

                    if (shouldEncode) {
                        output.encodeStringElement(serialDesc, 3, self.show);
                    }

                }

                public final int getIncrement() {
                    return this.increment;
                }

                /**
                 * Returns 0 both when the input had "limit": 0 and when it had no "limit" key; the
                 * two cases look the same here.
                 */
                public final int getLimit() {
                    return this.limit;
                }

                public final String getType() {
                    return this.type;
                }

                /**
                 * Only the strings need explicit initialisation; limit and increment start at the
                 * int default 0, matching the mask constructor.
                 */
                public TimeControl() {
                    this.type = "";
                    this.show = "";
                }

                /**
                 * Mask bits: 1 type, 2 limit, 4 increment, 8 show. For example, input with limit
                 * and increment but no strings gives seen0 = 2 + 4 = 6, so type and show become
                 * "".
                 */
                public TimeControl(int seen0, String type, int limit, int increment, String show, SerializationConstructorMarker serializationConstructorMarker) {
                    if ((seen0 & 0) != 0) {
                        PluginExceptionsKt.throwMissingFieldException(seen0, 0, ChallengesMessage.Data.Challenge.TimeControl.$serializer.INSTANCE.getDescriptor());
                    }

                    if ((seen0 & 1) == 0) {
                        this.type = "";
                    } else {
                        this.type = type;
                    }

                    if ((seen0 & 2) == 0) {
                        this.limit = 0;
                    } else {
                        this.limit = limit;
                    }

                    if ((seen0 & 4) == 0) {
                        this.increment = 0;
                    } else {
                        this.increment = increment;
                    }

                    if ((seen0 & 8) == 0) {
                        this.show = "";
                    } else {
                        this.show = show;
                    }

                }

                /**
                 * Singleton KSerializer for TimeControl, used by Challenge.$serializer for element
                 * 7.
                 */
                public static final class $serializer implements GeneratedSerializer<ChallengesMessage.Data.Challenge.TimeControl> {
                    public static final ChallengesMessage.Data.Challenge.TimeControl.$serializer INSTANCE;
                    public static final SerialDescriptor descriptor;

                    private $serializer() {
                    }

                    @Override
                    public KSerializer<?>[] childSerializers() {
                        // Element serializers in index order: string, int, int, string. This must
                        // stay aligned with the four addElement calls below.
                        return new KSerializer<?>[]{StringSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, StringSerializer.INSTANCE};
                    }

                    @Override
                    public ChallengesMessage.Data.Challenge.TimeControl deserialize(Decoder decoder) {
                        SerialDescriptor descriptor = this.getDescriptor();
                        CompositeDecoder dec = decoder.beginStructure(descriptor);
                        int seen1 = 0;
                        String type = null;
                        int limit = 0;
                        int increment = 0;
                        String show = null;
                        // Sequential mode reads all four elements in order and sets seen1 to 15.
                        if (dec.decodeSequentially()) {
                            type = dec.decodeStringElement(descriptor, 0);
                            seen1 |= 1;
                            limit = dec.decodeIntElement(descriptor, 1);
                            seen1 |= 2;
                            increment = dec.decodeIntElement(descriptor, 2);
                            seen1 |= 4;
                            show = dec.decodeStringElement(descriptor, 3);
                            seen1 |= 8;
                        } else {
                            boolean done1 = true;

                            decodeLoop:
                            while(done1) {
                                // Keyed mode lets the input list the keys in any order; each case
                                // fills its local and sets that element's bit.
                                int ind = dec.decodeElementIndex(descriptor);
                                switch(ind) {
                                    case -1:
                                        done1 = false;
                                        break decodeLoop;
                                    case 0:
                                        type = dec.decodeStringElement(descriptor, 0);
                                        seen1 |= 1;
                                        break;
                                    case 1:
                                        limit = dec.decodeIntElement(descriptor, 1);
                                        seen1 |= 2;
                                        break;
                                    case 2:
                                        increment = dec.decodeIntElement(descriptor, 2);
                                        seen1 |= 4;
                                        break;
                                    case 3:
                                        show = dec.decodeStringElement(descriptor, 3);
                                        seen1 |= 8;
                                        break;
                                    default:
                                        throw new UnknownFieldException(ind);
                                }
                            }
                        }

                        dec.endStructure(descriptor);
                        // Constructs the result from the mask. Absent ints arrive as 0 either way,
                        // but absent strings are null here and become "" in the constructor.
                        return new ChallengesMessage.Data.Challenge.TimeControl(seen1, type, limit, increment, show, null);
                    }

                    @Override
                    public void serialize(Encoder encoder, ChallengesMessage.Data.Challenge.TimeControl obj) {
                        SerialDescriptor serialDesc = this.getDescriptor();
                        CompositeEncoder output = encoder.beginStructure(serialDesc);
                        ChallengesMessage.Data.Challenge.TimeControl.write$Self(obj, output, serialDesc);
                        output.endStructure(serialDesc);
                    }

                    @Override
                    public KSerializer<?>[] typeParametersSerializers() {
                        return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
                    }

                    static {
                        ChallengesMessage.Data.Challenge.TimeControl.$serializer serializer = new ChallengesMessage.Data.Challenge.TimeControl.$serializer();
                        INSTANCE = serializer;
                        // Four-element descriptor named by the fully qualified class name; element
                        // order fixes type 0, limit 1, increment 2, show 3.
                        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.dorsatec.acidapechess.online.lichess.core.ChallengesMessage.Data.Challenge.TimeControl", serializer, 4);
                        serialDescriptor.addElement("type", true);
                        serialDescriptor.addElement("limit", true);
                        serialDescriptor.addElement("increment", true);
                        serialDescriptor.addElement("show", true);
                        descriptor = serialDescriptor;
                    }

                    @Override
                    public SerialDescriptor getDescriptor() {
                        return descriptor;
                    }
                }

                public static final class Companion {
                    public final KSerializer<ChallengesMessage.Data.Challenge.TimeControl> serializer() {
                        return ChallengesMessage.Data.Challenge.TimeControl.$serializer.INSTANCE;
                    }

                    private Companion() {
                    }

                    public Companion(DefaultConstructorMarker marker) {
                        this();
                    }
                }
            }

            /**
             * Record with key, name and shortName, all strings defaulting to "". The shortName
             * field is read and written under the key "short", not under its field name.
             */
            @Serializable
            public static final class Variant {
                public static final ChallengesMessage.Data.Challenge.Variant.Companion Companion = new ChallengesMessage.Data.Challenge.Variant.Companion(null);
                private String key;
                private String name;
                private String shortName;

                public static final void write$Self(ChallengesMessage.Data.Challenge.Variant self, CompositeEncoder output, SerialDescriptor serialDesc) {
                    boolean shouldEncode = false;
                    if (output.shouldEncodeElementDefault(serialDesc, 0) || !Intrinsics.areEqual(self.key, "")) {
                        shouldEncode = true;
                    }

                    if (shouldEncode) {
                        output.encodeStringElement(serialDesc, 0, self.key);
                    }

                    shouldEncode = false;
                    if (output.shouldEncodeElementDefault(serialDesc, 1) || !Intrinsics.areEqual(self.name, "")) {
                        shouldEncode = true;
                    }

                    if (shouldEncode) {
                        output.encodeStringElement(serialDesc, 1, self.name);
                    }

                    shouldEncode = false;
                    // Element 2 is shortName. The key written for it comes from the descriptor
                    // entry "short", so the output never contains "shortName".
                    if (output.shouldEncodeElementDefault(serialDesc, 2) || !Intrinsics.areEqual(self.shortName, "")) {
                        shouldEncode = true;
                    }

                    if (shouldEncode) {
                        output.encodeStringElement(serialDesc, 2, self.shortName);
                    }

                }

                public final String getKey() {
                    return this.key;
                }

                public final String getName() {
                    return this.name;
                }

                /**
                 * All three strings start as "", the defaults compared in write$Self and
                 * substituted by the mask constructor.
                 */
                public Variant() {
                    this.key = "";
                    this.name = "";
                    this.shortName = "";
                }

                /**
                 * Mask bits: 1 key, 2 name, 4 shortName (key "short"). For example, input with
                 * "key" and "short" but no "name" gives seen0 = 5, so name becomes "".
                 */
                public Variant(int seen0, String key, String name, String shortName, SerializationConstructorMarker serializationConstructorMarker) {
                    if ((seen0 & 0) != 0) {
                        PluginExceptionsKt.throwMissingFieldException(seen0, 0, ChallengesMessage.Data.Challenge.Variant.$serializer.INSTANCE.getDescriptor());
                    }

                    if ((seen0 & 1) == 0) {
                        this.key = "";
                    } else {
                        this.key = key;
                    }

                    if ((seen0 & 2) == 0) {
                        this.name = "";
                    } else {
                        this.name = name;
                    }

                    if ((seen0 & 4) == 0) {
                        this.shortName = "";
                    } else {
                        this.shortName = shortName;
                    }

                }

                /**
                 * Singleton KSerializer for Variant, used by Challenge.$serializer for element 4.
                 */
                public static final class $serializer implements GeneratedSerializer<ChallengesMessage.Data.Challenge.Variant> {
                    public static final ChallengesMessage.Data.Challenge.Variant.$serializer INSTANCE;
                    public static final SerialDescriptor descriptor;

                    private $serializer() {
                    }

                    @Override
                    public KSerializer<?>[] childSerializers() {
                        return new KSerializer<?>[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE};
                    }

                    @Override
                    public ChallengesMessage.Data.Challenge.Variant deserialize(Decoder decoder) {
                        SerialDescriptor descriptor = this.getDescriptor();
                        CompositeDecoder dec = decoder.beginStructure(descriptor);
                        int seen1 = 0;
                        String key = null;
                        String name = null;
                        String shortName = null;
                        // Sequential mode reads key, name and shortName in order and sets seen1 to
                        // 7.
                        if (dec.decodeSequentially()) {
                            key = dec.decodeStringElement(descriptor, 0);
                            seen1 |= 1;
                            name = dec.decodeStringElement(descriptor, 1);
                            seen1 |= 2;
                            shortName = dec.decodeStringElement(descriptor, 2);
                            seen1 |= 4;
                        } else {
                            boolean done1 = true;

                            decodeLoop:
                            while(done1) {
                                int ind = dec.decodeElementIndex(descriptor);
                                switch(ind) {
                                    case -1:
                                        done1 = false;
                                        break decodeLoop;
                                    case 0:
                                        key = dec.decodeStringElement(descriptor, 0);
                                        seen1 |= 1;
                                        break;
                                    case 1:
                                        name = dec.decodeStringElement(descriptor, 1);
                                        seen1 |= 2;
                                        break;
                                    case 2:
                                        // This case handles input under the key "short", because
                                        // index 2 is registered with that name in the descriptor.
                                        shortName = dec.decodeStringElement(descriptor, 2);
                                        seen1 |= 4;
                                        break;
                                    default:
                                        throw new UnknownFieldException(ind);
                                }
                            }
                        }

                        dec.endStructure(descriptor);
                        return new ChallengesMessage.Data.Challenge.Variant(seen1, key, name, shortName, null);
                    }

                    @Override
                    public void serialize(Encoder encoder, ChallengesMessage.Data.Challenge.Variant obj) {
                        SerialDescriptor serialDesc = this.getDescriptor();
                        CompositeEncoder output = encoder.beginStructure(serialDesc);
                        ChallengesMessage.Data.Challenge.Variant.write$Self(obj, output, serialDesc);
                        output.endStructure(serialDesc);
                    }

                    @Override
                    public KSerializer<?>[] typeParametersSerializers() {
                        return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
                    }

                    static {
                        ChallengesMessage.Data.Challenge.Variant.$serializer serializer = new ChallengesMessage.Data.Challenge.Variant.$serializer();
                        INSTANCE = serializer;
                        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.dorsatec.acidapechess.online.lichess.core.ChallengesMessage.Data.Challenge.Variant", serializer, 3);
                        serialDescriptor.addElement("key", true);
                        serialDescriptor.addElement("name", true);
                        // Maps element 2, the shortName field, to the key "short". Renaming this
                        // string changes which input key fills shortName, and which key encoding
                        // writes.
                        serialDescriptor.addElement("short", true);
                        descriptor = serialDescriptor;
                    }

                    @Override
                    public SerialDescriptor getDescriptor() {
                        return descriptor;
                    }
                }

                public static final class Companion {
                    public final KSerializer<ChallengesMessage.Data.Challenge.Variant> serializer() {
                        return ChallengesMessage.Data.Challenge.Variant.$serializer.INSTANCE;
                    }

                    private Companion() {
                    }

                    public Companion(DefaultConstructorMarker marker) {
                        this();
                    }
                }
            }

            /**
             * Same seven-element layout and defaults as Challenger, used for the destUser element
             * of a Challenge. It has its own class, descriptor name and serializer, so changes
             * must be made in both classes if the two layouts are to stay identical.
             */
            @Serializable
            public static final class DestUser {
                public static final ChallengesMessage.Data.Challenge.DestUser.Companion Companion = new ChallengesMessage.Data.Challenge.DestUser.Companion(null);
                private String id;
                private String name;
                private String title;
                private int rating;
                private boolean provisional;
                private boolean online;
                private int lag;

                /**
                 * Writes the seven elements in index order under the same skip-if-default rules as
                 * Challenger: "" for id and name, null for title, 0 for ints, false for booleans.
                 */
                public static final void write$Self(ChallengesMessage.Data.Challenge.DestUser self, CompositeEncoder output, SerialDescriptor serialDesc) {
                    boolean shouldEncode = false;
                    if (output.shouldEncodeElementDefault(serialDesc, 0) || !Intrinsics.areEqual(self.id, "")) {
                        shouldEncode = true;
                    }

                    if (shouldEncode) {
                        output.encodeStringElement(serialDesc, 0, self.id);
                    }

                    shouldEncode = false;
                    if (output.shouldEncodeElementDefault(serialDesc, 1) || !Intrinsics.areEqual(self.name, "")) {
                        shouldEncode = true;
                    }

                    if (shouldEncode) {
                        output.encodeStringElement(serialDesc, 1, self.name);
                    }

                    shouldEncode = false;
                    // Title is written only when non-null or when defaults are requested, and then
                    // through the nullable element call so null can be emitted.
                    if (output.shouldEncodeElementDefault(serialDesc, 2) || self.title != null) {
                        shouldEncode = true;
                    }

                    if (shouldEncode) {
                        output.encodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, self.title);
                    }

                    shouldEncode = false;
                    if (output.shouldEncodeElementDefault(serialDesc, 3) || self.rating != 0) {
                        shouldEncode = true;
                    }

                    if (shouldEncode) {
                        output.encodeIntElement(serialDesc, 3, self.rating);
                    }

                    shouldEncode = false;
                    if (output.shouldEncodeElementDefault(serialDesc, 4) || self.provisional) {
                        shouldEncode = true;
                    }

                    if (shouldEncode) {
                        output.encodeBooleanElement(serialDesc, 4, self.provisional);
                    }

                    shouldEncode = false;
                    if (output.shouldEncodeElementDefault(serialDesc, 5) || self.online) {
                        shouldEncode = true;
                    }

                    if (shouldEncode) {
                        output.encodeBooleanElement(serialDesc, 5, self.online);
                    }

                    shouldEncode = false;
                    if (output.shouldEncodeElementDefault(serialDesc, 6) || self.lag != 0) {
                        shouldEncode = true;
                    }

                    if (shouldEncode) {
                        output.encodeIntElement(serialDesc, 6, self.lag);
                    }

                }

                public final String getName() {
                    return this.name;
                }

                public final int getRating() {
                    return this.rating;
                }

                /**
                 * Only id and name are set explicitly; the other fields keep Java's defaults
                 * (null, 0, false), the same values the mask constructor uses for absent keys.
                 */
                public DestUser() {
                    this.id = "";
                    this.name = "";
                }

                /**
                 * Mask bits: 1 id, 2 name, 4 title, 8 rating, 16 provisional, 32 online, 64 lag.
                 * For example, an input with only "name" gives seen0 = 2, so id becomes "", rating
                 * 0 and title null.
                 */
                public DestUser(int seen0, String id, String name, String title, int rating, boolean provisional, boolean online, int lag, SerializationConstructorMarker serializationConstructorMarker) {
                    if ((seen0 & 0) != 0) {
                        PluginExceptionsKt.throwMissingFieldException(seen0, 0, ChallengesMessage.Data.Challenge.DestUser.$serializer.INSTANCE.getDescriptor());
                    }

                    if ((seen0 & 1) == 0) {
                        this.id = "";
                    } else {
                        this.id = id;
                    }

                    if ((seen0 & 2) == 0) {
                        this.name = "";
                    } else {
                        this.name = name;
                    }

                    if ((seen0 & 4) == 0) {
                        this.title = null;
                    } else {
                        this.title = title;
                    }

                    if ((seen0 & 8) == 0) {
                        this.rating = 0;
                    } else {
                        this.rating = rating;
                    }

                    if ((seen0 & 16) == 0) {
                        this.provisional = false;
                    } else {
                        this.provisional = provisional;
                    }

                    if ((seen0 & 32) == 0) {
                        this.online = false;
                    } else {
                        this.online = online;
                    }

                    if ((seen0 & 64) == 0) {
                        this.lag = 0;
                    } else {
                        this.lag = lag;
                    }

                }

                /**
                 * Singleton KSerializer for DestUser, used by Challenge.$serializer for element 3
                 * and structured like Challenger.$serializer.
                 */
                public static final class $serializer implements GeneratedSerializer<ChallengesMessage.Data.Challenge.DestUser> {
                    public static final ChallengesMessage.Data.Challenge.DestUser.$serializer INSTANCE;
                    public static final SerialDescriptor descriptor;

                    private $serializer() {
                    }

                    @Override
                    public KSerializer<?>[] childSerializers() {
                        // Title is wrapped as nullable here as well; the array order must match
                        // the seven addElement calls in the static block.
                        return new KSerializer<?>[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), IntSerializer.INSTANCE, BooleanSerializer.INSTANCE, BooleanSerializer.INSTANCE, IntSerializer.INSTANCE};
                    }

                    @Override
                    public ChallengesMessage.Data.Challenge.DestUser deserialize(Decoder decoder) {
                        SerialDescriptor descriptor = this.getDescriptor();
                        CompositeDecoder dec = decoder.beginStructure(descriptor);
                        int seen1 = 0;
                        String id = null;
                        String name = null;
                        String title = null;
                        int rating = 0;
                        boolean provisional = false;
                        boolean online = false;
                        int lag = 0;
                        if (dec.decodeSequentially()) {
                            id = dec.decodeStringElement(descriptor, 0);
                            seen1 |= 1;
                            name = dec.decodeStringElement(descriptor, 1);
                            seen1 |= 2;
                            // Sequential mode passes null as the previous title and reads all
                            // seven elements, so seen1 becomes 127.
                            title = (String)dec.decodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, null);
                            seen1 |= 4;
                            rating = dec.decodeIntElement(descriptor, 3);
                            seen1 |= 8;
                            provisional = dec.decodeBooleanElement(descriptor, 4);
                            seen1 |= 16;
                            online = dec.decodeBooleanElement(descriptor, 5);
                            seen1 |= 32;
                            lag = dec.decodeIntElement(descriptor, 6);
                            seen1 |= 64;
                        } else {
                            boolean done1 = true;

                            decodeLoop:
                            while(done1) {
                                int ind = dec.decodeElementIndex(descriptor);
                                switch(ind) {
                                    case -1:
                                        done1 = false;
                                        break decodeLoop;
                                    case 0:
                                        id = dec.decodeStringElement(descriptor, 0);
                                        seen1 |= 1;
                                        break;
                                    case 1:
                                        name = dec.decodeStringElement(descriptor, 1);
                                        seen1 |= 2;
                                        break;
                                    case 2:
                                        // A repeated "title" key is read again with the current
                                        // value passed as previous, and the later result is
                                        // assigned.
                                        title = (String)dec.decodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, title);
                                        seen1 |= 4;
                                        break;
                                    case 3:
                                        rating = dec.decodeIntElement(descriptor, 3);
                                        seen1 |= 8;
                                        break;
                                    case 4:
                                        provisional = dec.decodeBooleanElement(descriptor, 4);
                                        seen1 |= 16;
                                        break;
                                    case 5:
                                        online = dec.decodeBooleanElement(descriptor, 5);
                                        seen1 |= 32;
                                        break;
                                    case 6:
                                        lag = dec.decodeIntElement(descriptor, 6);
                                        seen1 |= 64;
                                        break;
                                    default:
                                        // An index outside 0 to 6 aborts decoding with an
                                        // exception carrying that index.
                                        throw new UnknownFieldException(ind);
                                }
                            }
                        }

                        dec.endStructure(descriptor);
                        // The mask constructor replaces each unseen element with its default, so
                        // locals left at their placeholders never reach the object.
                        return new ChallengesMessage.Data.Challenge.DestUser(seen1, id, name, title, rating, provisional, online, lag, null);
                    }

                    @Override
                    public void serialize(Encoder encoder, ChallengesMessage.Data.Challenge.DestUser obj) {
                        SerialDescriptor serialDesc = this.getDescriptor();
                        CompositeEncoder output = encoder.beginStructure(serialDesc);
                        ChallengesMessage.Data.Challenge.DestUser.write$Self(obj, output, serialDesc);
                        output.endStructure(serialDesc);
                    }

                    @Override
                    public KSerializer<?>[] typeParametersSerializers() {
                        return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
                    }

                    static {
                        ChallengesMessage.Data.Challenge.DestUser.$serializer serializer = new ChallengesMessage.Data.Challenge.DestUser.$serializer();
                        INSTANCE = serializer;
                        // Seven-element descriptor under the fully qualified DestUser class name,
                        // separate from Challenger's even though the element names are the same.
                        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.dorsatec.acidapechess.online.lichess.core.ChallengesMessage.Data.Challenge.DestUser", serializer, 7);
                        serialDescriptor.addElement("id", true);
                        serialDescriptor.addElement("name", true);
                        serialDescriptor.addElement("title", true);
                        serialDescriptor.addElement("rating", true);
                        serialDescriptor.addElement("provisional", true);
                        serialDescriptor.addElement("online", true);
                        serialDescriptor.addElement("lag", true);
                        descriptor = serialDescriptor;
                    }

                    @Override
                    public SerialDescriptor getDescriptor() {
                        return descriptor;
                    }
                }

                public static final class Companion {
                    public final KSerializer<ChallengesMessage.Data.Challenge.DestUser> serializer() {
                        return ChallengesMessage.Data.Challenge.DestUser.$serializer.INSTANCE;
                    }

                    private Companion() {
                    }

                    public Companion(DefaultConstructorMarker marker) {
                        this();
                    }
                }
            }

            /**
             * Singleton KSerializer for Challenge. It delegates each nested object to that type's
             * serializer, so one call here recurses through Challenger, DestUser, Variant,
             * TimeControl and Perf.
             */
            public static final class $serializer implements GeneratedSerializer<ChallengesMessage.Data.Challenge> {
                public static final ChallengesMessage.Data.Challenge.$serializer INSTANCE;
                public static final SerialDescriptor descriptor;

                private $serializer() {
                }

                @Override
                public KSerializer<?>[] childSerializers() {
                    // Eleven serializers in index order: strings, the nested record serializers
                    // and a boolean, matching the eleven addElement calls in the static block.
                    return new KSerializer<?>[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, ChallengesMessage.Data.Challenge.Challenger.$serializer.INSTANCE, ChallengesMessage.Data.Challenge.DestUser.$serializer.INSTANCE, ChallengesMessage.Data.Challenge.Variant.$serializer.INSTANCE, BooleanSerializer.INSTANCE, StringSerializer.INSTANCE, ChallengesMessage.Data.Challenge.TimeControl.$serializer.INSTANCE, StringSerializer.INSTANCE, ChallengesMessage.Data.Challenge.Perf.$serializer.INSTANCE, StringSerializer.INSTANCE};
                }

                @Override
                public ChallengesMessage.Data.Challenge deserialize(Decoder decoder) {
                    SerialDescriptor descriptor = this.getDescriptor();
                    CompositeDecoder dec = decoder.beginStructure(descriptor);
                    int seen1 = 0;
                    String id = null;
                    String status = null;
                    ChallengesMessage.Data.Challenge.Challenger challenger = null;
                    ChallengesMessage.Data.Challenge.DestUser destUser = null;
                    ChallengesMessage.Data.Challenge.Variant variant = null;
                    boolean rated = false;
                    String speed = null;
                    ChallengesMessage.Data.Challenge.TimeControl timeControl = null;
                    String color = null;
                    ChallengesMessage.Data.Challenge.Perf perf = null;
                    String direction = null;
                    // Sequential mode reads all eleven elements in order, so seen1 becomes 2047
                    // and no Challenge default is used.
                    if (dec.decodeSequentially()) {
                        id = dec.decodeStringElement(descriptor, 0);
                        seen1 |= 1;
                        status = dec.decodeStringElement(descriptor, 1);
                        seen1 |= 2;
                        // Reading a nested element hands the decoder Challenger.$serializer, whose
                        // deserialize opens and closes its own sub-structure and applies its own
                        // defaults.
                        challenger = (ChallengesMessage.Data.Challenge.Challenger)dec.decodeSerializableElement(descriptor, 2, ChallengesMessage.Data.Challenge.Challenger.$serializer.INSTANCE, null);
                        seen1 |= 4;
                        destUser = (ChallengesMessage.Data.Challenge.DestUser)dec.decodeSerializableElement(descriptor, 3, ChallengesMessage.Data.Challenge.DestUser.$serializer.INSTANCE, null);
                        seen1 |= 8;
                        variant = (ChallengesMessage.Data.Challenge.Variant)dec.decodeSerializableElement(descriptor, 4, ChallengesMessage.Data.Challenge.Variant.$serializer.INSTANCE, null);
                        seen1 |= 16;
                        rated = dec.decodeBooleanElement(descriptor, 5);
                        seen1 |= 32;
                        speed = dec.decodeStringElement(descriptor, 6);
                        seen1 |= 64;
                        timeControl = (ChallengesMessage.Data.Challenge.TimeControl)dec.decodeSerializableElement(descriptor, 7, ChallengesMessage.Data.Challenge.TimeControl.$serializer.INSTANCE, null);
                        seen1 |= 128;
                        color = dec.decodeStringElement(descriptor, 8);
                        seen1 |= 256;
                        perf = (ChallengesMessage.Data.Challenge.Perf)dec.decodeSerializableElement(descriptor, 9, ChallengesMessage.Data.Challenge.Perf.$serializer.INSTANCE, null);
                        seen1 |= 512;
                        direction = dec.decodeStringElement(descriptor, 10);
                        seen1 |= 1024;
                    } else {
                        boolean done1 = true;

                        decodeLoop:
                        while(done1) {
                            // Keyed mode: each input key found in the descriptor selects a case,
                            // and any challenge keys missing from the input leave their bits clear
                            // for the constructor.
                            int ind = dec.decodeElementIndex(descriptor);
                            switch(ind) {
                                case -1:
                                    done1 = false;
                                    break decodeLoop;
                                case 0:
                                    id = dec.decodeStringElement(descriptor, 0);
                                    seen1 |= 1;
                                    break;
                                case 1:
                                    status = dec.decodeStringElement(descriptor, 1);
                                    seen1 |= 2;
                                    break;
                                case 2:
                                    // The challenger decoded so far is passed as the previous
                                    // value, so a repeated "challenger" key is decoded again with
                                    // that value available. The result is then assigned.
                                    challenger = (ChallengesMessage.Data.Challenge.Challenger)dec.decodeSerializableElement(descriptor, 2, ChallengesMessage.Data.Challenge.Challenger.$serializer.INSTANCE, challenger);
                                    seen1 |= 4;
                                    break;
                                case 3:
                                    destUser = (ChallengesMessage.Data.Challenge.DestUser)dec.decodeSerializableElement(descriptor, 3, ChallengesMessage.Data.Challenge.DestUser.$serializer.INSTANCE, destUser);
                                    seen1 |= 8;
                                    break;
                                case 4:
                                    variant = (ChallengesMessage.Data.Challenge.Variant)dec.decodeSerializableElement(descriptor, 4, ChallengesMessage.Data.Challenge.Variant.$serializer.INSTANCE, variant);
                                    seen1 |= 16;
                                    break;
                                case 5:
                                    rated = dec.decodeBooleanElement(descriptor, 5);
                                    seen1 |= 32;
                                    break;
                                case 6:
                                    speed = dec.decodeStringElement(descriptor, 6);
                                    seen1 |= 64;
                                    break;
                                case 7:
                                    timeControl = (ChallengesMessage.Data.Challenge.TimeControl)dec.decodeSerializableElement(descriptor, 7, ChallengesMessage.Data.Challenge.TimeControl.$serializer.INSTANCE, timeControl);
                                    seen1 |= 128;
                                    break;
                                case 8:
                                    color = dec.decodeStringElement(descriptor, 8);
                                    seen1 |= 256;
                                    break;
                                case 9:
                                    perf = (ChallengesMessage.Data.Challenge.Perf)dec.decodeSerializableElement(descriptor, 9, ChallengesMessage.Data.Challenge.Perf.$serializer.INSTANCE, perf);
                                    seen1 |= 512;
                                    break;
                                case 10:
                                    direction = dec.decodeStringElement(descriptor, 10);
                                    seen1 |= 1024;
                                    break;
                                default:
                                    // An index outside 0 to 10 aborts decoding of this challenge,
                                    // and with it the enclosing list and message.
                                    throw new UnknownFieldException(ind);
                            }
                        }
                    }

                    dec.endStructure(descriptor);
                    // Builds the Challenge through the mask constructor. For example, seen1 = 1
                    // keeps only the decoded id and gives every other field its default.
                    return new ChallengesMessage.Data.Challenge(seen1, id, status, challenger, destUser, variant, rated, speed, timeControl, color, perf, direction, null);
                }

                @Override
                public void serialize(Encoder encoder, ChallengesMessage.Data.Challenge obj) {
                    SerialDescriptor serialDesc = this.getDescriptor();
                    CompositeEncoder output = encoder.beginStructure(serialDesc);
                    // write$Self writes the eleven elements between this beginStructure and
                    // endStructure, and nested objects add their own nested structures inside.
                    ChallengesMessage.Data.Challenge.write$Self(obj, output, serialDesc);
                    output.endStructure(serialDesc);
                }

                @Override
                public KSerializer<?>[] typeParametersSerializers() {
                    return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
                }

                static {
                    ChallengesMessage.Data.Challenge.$serializer serializer = new ChallengesMessage.Data.Challenge.$serializer();
                    INSTANCE = serializer;
                    // Eleven-element descriptor named by the fully qualified class name; element
                    // positions here define the indices and mask bits used throughout Challenge.
                    PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.dorsatec.acidapechess.online.lichess.core.ChallengesMessage.Data.Challenge", serializer, 11);
                    serialDescriptor.addElement("id", true);
                    serialDescriptor.addElement("status", true);
                    serialDescriptor.addElement("challenger", true);
                    serialDescriptor.addElement("destUser", true);
                    serialDescriptor.addElement("variant", true);
                    serialDescriptor.addElement("rated", true);
                    serialDescriptor.addElement("speed", true);
                    serialDescriptor.addElement("timeControl", true);
                    serialDescriptor.addElement("color", true);
                    serialDescriptor.addElement("perf", true);
                    serialDescriptor.addElement("direction", true);
                    descriptor = serialDescriptor;
                }

                @Override
                public SerialDescriptor getDescriptor() {
                    return descriptor;
                }
            }

            public static final class Companion {
                public final KSerializer<ChallengesMessage.Data.Challenge> serializer() {
                    return ChallengesMessage.Data.Challenge.$serializer.INSTANCE;
                }

                private Companion() {
                }

                public Companion(DefaultConstructorMarker marker) {
                    this();
                }
            }
        }

        /**
         * Singleton KSerializer for Data. Both of its elements are lists of Challenge, each read
         * and written through ArrayListSerializer around Challenge.$serializer.
         */
        public static final class $serializer implements GeneratedSerializer<ChallengesMessage.Data> {
            public static final ChallengesMessage.Data.$serializer INSTANCE;
            public static final SerialDescriptor descriptor;

            private $serializer() {
            }

            @Override
            public KSerializer<?>[] childSerializers() {
                // Both elements use the same list serializer shape, so "in" and "out" accept
                // identical challenge arrays.
                return new KSerializer<?>[]{new ArrayListSerializer<>(ChallengesMessage.Data.Challenge.$serializer.INSTANCE), new ArrayListSerializer<>(ChallengesMessage.Data.Challenge.$serializer.INSTANCE)};
            }

            @Override
            public ChallengesMessage.Data deserialize(Decoder decoder) {
                SerialDescriptor descriptor = this.getDescriptor();
                CompositeDecoder dec = decoder.beginStructure(descriptor);
                int seen1 = 0;
                ArrayList<ChallengesMessage.Data.Challenge> in = null;
                ArrayList<ChallengesMessage.Data.Challenge> out = null;
                // Sequential mode reads both lists in order with no previous value and sets seen1
                // to 3.
                if (dec.decodeSequentially()) {
                    in = (ArrayList<ChallengesMessage.Data.Challenge>) dec.decodeSerializableElement(descriptor, 0, new ArrayListSerializer<>(ChallengesMessage.Data.Challenge.$serializer.INSTANCE), null);
                    seen1 |= 1;
                    out = (ArrayList<ChallengesMessage.Data.Challenge>) dec.decodeSerializableElement(descriptor, 1, new ArrayListSerializer<>(ChallengesMessage.Data.Challenge.$serializer.INSTANCE), null);
                    seen1 |= 2;
                } else {
                    boolean done1 = true;

                    decodeLoop:
                    while(done1) {
                        // Keyed mode reads "in" and "out" in input order. A list key that is
                        // absent leaves its bit clear, so the constructor gives that field an
                        // empty list.
                        int ind = dec.decodeElementIndex(descriptor);
                        switch(ind) {
                            case -1:
                                done1 = false;
                                break decodeLoop;
                            case 0:
                                in = (ArrayList<ChallengesMessage.Data.Challenge>) dec.decodeSerializableElement(descriptor, 0, new ArrayListSerializer<>(ChallengesMessage.Data.Challenge.$serializer.INSTANCE), in);
                                seen1 |= 1;
                                break;
                            case 1:
                                // The list decoded so far under "out" is passed as the previous
                                // value; how a repeated key combines with it is left to the list
                                // serializer and decoder.
                                out = (ArrayList<ChallengesMessage.Data.Challenge>) dec.decodeSerializableElement(descriptor, 1, new ArrayListSerializer<>(ChallengesMessage.Data.Challenge.$serializer.INSTANCE), out);
                                seen1 |= 2;
                                break;
                            default:
                                throw new UnknownFieldException(ind);
                        }
                    }
                }

                dec.endStructure(descriptor);
                // Builds the Data through the mask constructor, which swaps any unseen null list
                // for a new empty ArrayList.
                return new ChallengesMessage.Data(seen1, in, out, null);
            }

            @Override
            public void serialize(Encoder encoder, ChallengesMessage.Data obj) {
                SerialDescriptor serialDesc = this.getDescriptor();
                CompositeEncoder output = encoder.beginStructure(serialDesc);
                ChallengesMessage.Data.write$Self(obj, output, serialDesc);
                output.endStructure(serialDesc);
            }

            @Override
            public KSerializer<?>[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }

            static {
                ChallengesMessage.Data.$serializer serializer = new ChallengesMessage.Data.$serializer();
                INSTANCE = serializer;
                // Two-element descriptor named by the fully qualified class name, fixing "in" at
                // index 0 and "out" at index 1.
                PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.dorsatec.acidapechess.online.lichess.core.ChallengesMessage.Data", serializer, 2);
                serialDescriptor.addElement("in", true);
                serialDescriptor.addElement("out", true);
                descriptor = serialDescriptor;
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }
        }

        public static final class Companion {
            public final KSerializer<ChallengesMessage.Data> serializer() {
                return ChallengesMessage.Data.$serializer.INSTANCE;
            }

            private Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }
    }

    /**
     * Singleton KSerializer for the whole message. Element 0 ("v") is a nullable int handed to the
     * base class, and element 1 ("d") is the Data payload decoded through Data.$serializer.
     */
    public static final class $serializer implements GeneratedSerializer<ChallengesMessage> {
        public static final ChallengesMessage.$serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Element 0 is a nullable Integer, so an explicit null under "v" is accepted; element
            // 1 uses Data's serializer.
            return new KSerializer<?>[]{BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE), ChallengesMessage.Data.$serializer.INSTANCE};
        }

        @Override
        public ChallengesMessage deserialize(Decoder decoder) {
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeDecoder dec = decoder.beginStructure(descriptor);
            int seen1 = 0;
            Integer v = null;
            ChallengesMessage.Data d = null;
            if (dec.decodeSequentially()) {
                // In sequential mode both elements are read in order and seen1 becomes 3, which
                // the constructor splits between the base class and this class.
                v = (Integer)dec.decodeNullableSerializableElement(descriptor, 0, IntSerializer.INSTANCE, null);
                seen1 |= 1;
                d = (ChallengesMessage.Data)dec.decodeSerializableElement(descriptor, 1, ChallengesMessage.Data.$serializer.INSTANCE, null);
                seen1 |= 2;
            } else {
                boolean done1 = true;

                decodeLoop:
                while(done1) {
                    // Keyed mode reads "v" and "d" in any order; unknown indices end in an
                    // exception.
                    int ind = dec.decodeElementIndex(descriptor);
                    switch(ind) {
                        case -1:
                            done1 = false;
                            break decodeLoop;
                        case 0:
                            v = (Integer)dec.decodeNullableSerializableElement(descriptor, 0, IntSerializer.INSTANCE, v);
                            seen1 |= 1;
                            break;
                        case 1:
                            // The payload decoded so far is passed as the previous value when "d"
                            // repeats, and the later result is assigned.
                            d = (ChallengesMessage.Data)dec.decodeSerializableElement(descriptor, 1, ChallengesMessage.Data.$serializer.INSTANCE, d);
                            seen1 |= 2;
                            break;
                        default:
                            throw new UnknownFieldException(ind);
                    }
                }
            }

            dec.endStructure(descriptor);
            // The mask constructor receives seen1 and v for the base class together with d. For
            // example, input with only "d" gives seen1 = 2, and v arrives as null with its bit
            // clear.
            return new ChallengesMessage(seen1, v, d, null);
        }

        @Override
        public void serialize(Encoder encoder, ChallengesMessage obj) {
            SerialDescriptor serialDesc = this.getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            // write$Self runs the base class's writer before writing "d", so the element order in
            // the output follows the base-first order.
            ChallengesMessage.write$Self(obj, output, serialDesc);
            output.endStructure(serialDesc);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        static {
            ChallengesMessage.$serializer serializer = new ChallengesMessage.$serializer();
            INSTANCE = serializer;
            // Unlike the nested descriptors, this one is named "challenges", matching the
            // @SerialName on the class. When the message is handled polymorphically as a Message,
            // this name is the one the format records for it.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("challenges", serializer, 2);
            serialDescriptor.addElement("v", true);
            serialDescriptor.addElement("d", true);
            descriptor = serialDescriptor;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }
    }

    /**
     * Holds serializer(), returning the shared ChallengesMessage.$serializer.INSTANCE used to
     * encode or decode a whole message.
     */
    public static final class Companion {
        public final KSerializer<ChallengesMessage> serializer() {
            return ChallengesMessage.$serializer.INSTANCE;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
