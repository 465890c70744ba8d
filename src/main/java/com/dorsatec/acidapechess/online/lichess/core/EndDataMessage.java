/*
 * Models a message tagged endData whose payload holds two nullable clock integers, a status made
 * of an int id and a nullable name, and a nullable winner string, and converts it to and from any
 * format supported by the kotlinx.serialization runtime. Each class has a $serializer singleton
 * whose static block builds a descriptor of element names once. Its deserialize method reads
 * elements either in fixed order or by index, records the ones it saw in a bit mask, and passes
 * that mask to a constructor that puts defaults in place of absent fields. Encoding runs through
 * each class's static encodeFields, which writes the inherited Message part first and then the
 * payload, skipping elements that still hold their defaults when the encoder allows it.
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
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

/**
 * The serial name endData is also the name given to the descriptor built in $serializer, so both
 * identify this type when it is encoded.
 */
@SerialName("endData")
@Serializable
public final class EndDataMessage extends Message {

  public static final Companion Companion = new Companion(null);
  /**
   * Payload set by both constructors; when the d element is absent from input a fresh default Data
   * takes its place.
   */
  private EndDataMessage.Data data;

  // seen is a bit mask of the fields present in the decoded input
  public EndDataMessage(int seen, Integer version, EndDataMessage.Data data,
      SerializationConstructorMarker serializationConstructorMarker) {
    // Message receives the mask together with version, the v element at descriptor index 0.
    super(seen, version, serializationConstructorMarker);
    // The mask of required elements is 0, so this test never throws and every element may be
    // absent from input.
    if ((seen & 0) != 0) {
      PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
    }
    // Bit value 2 stands for descriptor index 1, the d element; input carrying only v gives seen
    // 1, so data becomes a new Data.
    if ((seen & 2) == 0) {
      this.data = new Data();
    } else {
      this.data = data;
    }

  }

  /**
   * Called by $serializer.serialize between beginStructure and endStructure; the Message part is
   * written first, then the payload at index 1.
   */
  public static final void encodeFields(EndDataMessage endDataMessage,
      CompositeEncoder compositeEncoder, SerialDescriptor serialDescriptor) {
    Message.write$Self(endDataMessage, compositeEncoder, serialDescriptor);
    boolean encode = true;
    // The payload is left out only when the encoder says defaults may be omitted for index 1 and
    // data equals a newly built Data; in every other case it is written.
    if (!compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 1) && Intrinsics
        .areEqual(endDataMessage.data, new EndDataMessage.Data())) {
      encode = false;
    }
    if (encode) {
      compositeEncoder.encodeSerializableElement(serialDescriptor, 1, EndDataMessage.Data.$serializer.INSTANCE,
          endDataMessage.data);
    }
  }

  public final EndDataMessage.Data getData() {
    return this.data;
  }

  /**
   * Used when building a message outside decoding; the payload starts with a default clock, a
   * default status and a null winner.
   */
  public EndDataMessage() {
    this.data = new Data();
  }

  /**
   * Payload with elements clock, status and winner at descriptor indices 0, 1 and 2, each optional
   * in input.
   */
  @Serializable
  public static final class Data {

    public static final Companion Companion = new Companion(null);
    private final EndDataMessage.Data.Clock clock;
    private final EndDataMessage.Data.Status status;
    /**
     * Null when the winner element is absent; encoded through the nullable string serializer.
     */
    private String winner;

    /**
     * Default payload: a Clock with both times null, a Status with id 0 and name null, and winner
     * left null.
     */
    public Data() {
      this.clock = new Clock();
      this.status = new Status();
    }

    /**
     * Writes the three elements in index order, each behind the same guard: skipped only when the
     * encoder permits omitting defaults and the value equals its default.
     */
    public static final void encodeFields(Data data, CompositeEncoder compositeEncoder,
        SerialDescriptor serialDescriptor) {
      boolean encode = true;
      if (!compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 0) && Intrinsics
          .areEqual(data.clock, new Clock())) {
        encode = false;
      }
      if (encode) {
        compositeEncoder
            .encodeSerializableElement(serialDescriptor, 0, Clock.$serializer.INSTANCE, data.clock);
      }
      // The flag is reset before each element so that skipping one element does not suppress the
      // next.
      encode =  true;
      if (!compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 1) && Intrinsics
          .areEqual(data.status, new Data.Status())) {
        encode = false;
      }
      if (encode) {
        compositeEncoder.encodeSerializableElement(serialDescriptor, 1, Data.Status.$serializer.INSTANCE,
            data.status);
      }
      encode = true;
      // For winner the default is null, so a null winner is dropped when defaults are not encoded
      // and written as an explicit null when they are.
      if (!compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 2) && data.winner == null) {
        encode = false;
      }
      if (encode) {
        compositeEncoder
            .encodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE,
                data.winner);
      }
    }

    public final EndDataMessage.Data.Clock getClock() {
      return this.clock;
    }

    public final EndDataMessage.Data.Status getStatus() {
      return this.status;
    }

    public final String getWinner() {
      return this.winner;
    }

    /**
     * Decoding constructor: bits 1, 2 and 4 stand for clock, status and winner. Example: seen 5 (1
     * + 4) keeps the decoded clock and winner and builds a new Status in place of the status
     * argument.
     */
    public Data(int seen, EndDataMessage.Data.Clock clock,
        EndDataMessage.Data.Status status, String winner,
        SerializationConstructorMarker serializationConstructorMarker) {
      if ((seen & 0) != 0) {
        PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
      }
      if ((seen & 1) == 0) {
        this.clock = new Clock();
      } else {
        this.clock = clock;
      }
      if ((seen & 2) == 0) {
        this.status = new Status();
      } else {
        this.status = status;
      }
      if ((seen & 4) == 0) {
        this.winner = null;
      } else {
        this.winner = winner;
      }
    }

    /**
     * Two nullable integers, encoded as bc and wc; a null time means the element was absent or
     * given as null.
     */
    @Serializable
    public static final class Clock {

      public static final Clock.Companion Companion = new Clock.Companion(null);
      private Integer blackClock;
      private Integer whiteClock;

      public Clock() {
      }

      public static final void encodeFields(Clock clock, CompositeEncoder compositeEncoder,
          SerialDescriptor serialDescriptor) {
        boolean encode = true;
        // Each time is omitted when it is null and the encoder does not ask for defaults.
        if (!compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 0)
            && clock.blackClock == null) {
          encode = false;
        }
        if (encode) {
          compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 0, IntSerializer.INSTANCE,
              clock.blackClock);
        }
        encode = true;
        if (!compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 1)
            && clock.whiteClock == null) {
          encode = false;
        }
        if (encode) {
          compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 1, IntSerializer.INSTANCE,
              clock.whiteClock);
        }
      }

      public final Integer getBlackClock() {
        return this.blackClock;
      }

      public final Integer getWhiteClock() {
        return this.whiteClock;
      }

      /**
       * Bit 1 is bc and bit 2 is wc; an unset bit leaves that time null whatever argument was
       * passed.
       */
      public Clock(int seen, Integer blackClock, Integer whiteClock,
          SerializationConstructorMarker serializationConstructorMarker) {
        if ((seen & 0) != 0) {
          PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
        }
        if ((seen & 1) == 0) {
          this.blackClock = null;
        } else {
          this.blackClock = blackClock;
        }
        if ((seen & 2) == 0) {
          this.whiteClock = null;
        } else {
          this.whiteClock = whiteClock;
        }
      }

      /**
       * Gives callers the Clock serializer singleton; the other Companion classes here do the same
       * for their own types.
       */
      public static final class Companion {

        private Companion() {
        }

        public final KSerializer<Clock> serializer() {
          return EndDataMessage.Data.Clock.$serializer.INSTANCE;
        }

        public Companion(DefaultConstructorMarker marker) {
          this();
        }
      }

      /**
       * Serializer for Clock; the descriptor is built once in the static block and shared by the
       * decode and encode paths.
       */
      public static final class $serializer implements GeneratedSerializer<Clock> {

        public static final Clock.$serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        static {
          INSTANCE = new $serializer();
          PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor(
              "com.dorsatec.acidapechess.online.lichess.core.EndDataMessage.Data.Clock", INSTANCE, 2);
          // The true argument marks each element optional, so input lacking bc or wc still
          // decodes.
          generatedDescriptor.addElement("bc", true);
          generatedDescriptor.addElement("wc", true);
          descriptor = generatedDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
          // Child serializers in descriptor order; both wrap Int as nullable so an explicit null
          // value is accepted.
          KSerializer[] kSerializer = new KSerializer[2];
          IntSerializer intSerializer = IntSerializer.INSTANCE;
          kSerializer[0] = BuiltinSerializersKt.getNullable(intSerializer);
          kSerializer[1] = BuiltinSerializersKt.getNullable(intSerializer);
          return kSerializer;
        }

        @Override
        public Clock deserialize(Decoder decoder) {
          SerialDescriptor serialDescriptor = getDescriptor();
          CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
          Object blackClock = null;
          Object whiteClock = null;
          boolean done = true;
          int seen = 0;
          // When the decoder reads every element in fixed order, both times are read at once and
          // seen is 3, meaning both are present.
          if (compositeDecoder.decodeSequentially()) {
            blackClock = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 0,
                IntSerializer.INSTANCE, null);
            whiteClock = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 1,
                IntSerializer.INSTANCE, null);
            seen = 3;
          } else {

            // Otherwise keys arrive in any order: each known index stores its value and sets its
            // bit, -1 ends the loop, and any other index throws UnknownFieldException. The earlier
            // value is passed back, so what a repeated key yields is left to the decoder.
            while (done) {
              int i = compositeDecoder.decodeElementIndex(serialDescriptor);
              switch (i) {
                case 0:
                  blackClock = compositeDecoder
                      .decodeNullableSerializableElement(serialDescriptor, 0, IntSerializer.INSTANCE, blackClock);
                  seen |= 1;
                  continue;
                case 1:
                  whiteClock = compositeDecoder
                      .decodeNullableSerializableElement(serialDescriptor, 1, IntSerializer.INSTANCE, whiteClock);
                  seen |= 2;
                  continue;
                case -1:
                  done = false;
                  continue;
                default:
                  throw new UnknownFieldException(i);
              }
            }
          }

          // The structure is closed after the last element is read and before the Clock is built
          // from the mask.
          compositeDecoder.endStructure(serialDescriptor);
          return new Clock(seen, (Integer) blackClock,
              (Integer) whiteClock, null);
        }

        @Override
        public void serialize(Encoder encoder, Clock clock) {
          SerialDescriptor serialDescriptor = getDescriptor();
          CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
          // Field writing, including the default-skipping checks, happens in Clock.encodeFields
          // between the start and end of the structure.
          Clock.encodeFields(clock, compositeEncoder, serialDescriptor);
          compositeEncoder.endStructure(serialDescriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
          // Clock takes no type parameters, so the library's default result is returned.
          return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public SerialDescriptor getDescriptor() {
          return descriptor;
        }
      }
    }

    public static final class Companion {

      private Companion() {
      }

      public final KSerializer<EndDataMessage.Data> serializer() {
        return EndDataMessage.Data.$serializer.INSTANCE;
      }

      public Companion(DefaultConstructorMarker marker) {
        this();
      }
    }

    /**
     * An int id and a nullable name, encoded as id and name; id reads as 0 when absent.
     */
    @Serializable
    public static final class Status {

      public static final EndDataMessage.Data.Status.Companion Companion = new EndDataMessage.Data.Status.Companion(
          null);
      private int id;
      private String name;

      public Status() {
      }

      public static final void encodeFields(Status status, CompositeEncoder compositeEncoder,
          SerialDescriptor serialDescriptor) {
        boolean encode = true;
        // As id is a primitive int, its default test compares it with 0: an id of 0 is omitted
        // when defaults are not encoded, and decoding that output gives 0 again.
        if (!compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 0) && status.id == 0) {
          encode = false;
        }
        if (encode) {
          compositeEncoder.encodeIntElement(serialDescriptor, 0, status.id);
        }
        encode = true;
        if (!compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 1) && status.name == null) {
          encode = false;
        }
        if (encode) {
          compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 1, StringSerializer.INSTANCE,
              status.name);
        }
      }

      public final String getName() {
        return this.name;
      }

      /**
       * Bit 1 is id and bit 2 is name; with seen 2 the id becomes 0 and the decoded name is kept.
       */
      public Status(int seen, int id, String name,
          SerializationConstructorMarker serializationConstructorMarker) {
        if ((seen & 0) != 0) {
          PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
        }
        if ((seen & 1) == 0) {
          this.id = 0;
        } else {
          this.id = id;
        }
        if ((seen & 2) == 0) {
          this.name = null;
        } else {
          this.name = name;
        }
      }

      public static final class Companion {

        private Companion() {
        }

        public final KSerializer<EndDataMessage.Data.Status> serializer() {
          return EndDataMessage.Data.Status.$serializer.INSTANCE;
        }

        public Companion(DefaultConstructorMarker marker) {
          this();
        }
      }

      public static final class $serializer implements GeneratedSerializer<EndDataMessage.Data.Status> {

        public static final EndDataMessage.Data.Status.$serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        static {
          INSTANCE = new $serializer();
          PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor(
              "com.dorsatec.acidapechess.online.lichess.core.EndDataMessage.Data.Status", INSTANCE, 2);
          generatedDescriptor.addElement("id", true);
          generatedDescriptor.addElement("name", true);
          descriptor = generatedDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
          // id uses the plain Int serializer while name is wrapped as nullable, matching the int
          // and String field types.
          return new KSerializer[]{IntSerializer.INSTANCE,
              BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)};
        }

        @Override
        public EndDataMessage.Data.Status deserialize(Decoder decoder) {
          SerialDescriptor serialDescriptor = getDescriptor();
          CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
          Object name = null;
          int id = 0;
          boolean done = true;
          int seen = 0;
          if (compositeDecoder.decodeSequentially()) {
            // id is a primitive read with no previous value to pass back, unlike the nullable
            // name.
            id = compositeDecoder.decodeIntElement(serialDescriptor, 0);
            name = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 1,
                StringSerializer.INSTANCE, null);
            seen = 3;
          } else {

            while (done) {
              int i = compositeDecoder.decodeElementIndex(serialDescriptor);
              switch (i) {
                case 0:
                  id = compositeDecoder.decodeIntElement(serialDescriptor, 0);
                  seen |= 1;
                  continue;
                case 1:
                  name = compositeDecoder
                      .decodeNullableSerializableElement(serialDescriptor, 1, StringSerializer.INSTANCE, name);
                  seen |= 2;
                  continue;
                case -1:
                  done = false;
                  continue;
                default:
                  throw new UnknownFieldException(i);
              }
            }
          }

          compositeDecoder.endStructure(serialDescriptor);
          return new EndDataMessage.Data.Status(seen, id, (String) name, null);
        }

        @Override
        public void serialize(Encoder encoder, EndDataMessage.Data.Status status) {
          SerialDescriptor serialDescriptor = getDescriptor();
          CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
          EndDataMessage.Data.Status.encodeFields(status, compositeEncoder, serialDescriptor);
          compositeEncoder.endStructure(serialDescriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
          return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public SerialDescriptor getDescriptor() {
          return descriptor;
        }
      }
    }

    /**
     * Serializer for the payload; descriptor indices 0, 1 and 2 map to mask bits 1, 2 and 4 in
     * deserialize.
     */
    public static final class $serializer implements GeneratedSerializer<EndDataMessage.Data> {

      public static final EndDataMessage.Data.$serializer INSTANCE;
      public static final SerialDescriptor descriptor;

      static {
        INSTANCE = new $serializer();
        PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor(
            "com.dorsatec.acidapechess.online.lichess.core.EndDataMessage.Data", INSTANCE, 3);
        generatedDescriptor.addElement("clock", true);
        generatedDescriptor.addElement("status", true);
        generatedDescriptor.addElement("winner", true);
        descriptor = generatedDescriptor;
      }

      private $serializer() {
      }

      @Override
      public KSerializer<?>[] childSerializers() {
        // Child serializers in descriptor order: the nested Clock and Status serializers, then a
        // nullable string for winner.
        return new KSerializer[]{Clock.$serializer.INSTANCE,
            Status.$serializer.INSTANCE,
            BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)};
      }

      @Override
      public EndDataMessage.Data deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = getDescriptor();
        CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
        Object clock = null;
        Object status = null;
        Object winner = null;
        boolean done = true;
        int seen = 0;
        if (compositeDecoder.decodeSequentially()) {
          // Sequential mode reads clock, status and winner in order and sets seen to 7, marking
          // all three present.
          clock = compositeDecoder.decodeSerializableElement(serialDescriptor, 0, Clock.$serializer.INSTANCE, null);
          status = compositeDecoder.decodeSerializableElement(serialDescriptor, 1,
              Data.Status.$serializer.INSTANCE, null);
          winner = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 2,
              StringSerializer.INSTANCE, null);
          seen = 7;
        } else {
          // Keyed mode: each known index decodes its element, handing back the earlier value for a
          // repeated key, and ORs in its bit; -1 ends the loop and an unknown index throws
          // UnknownFieldException.
          while (done) {
            int i = compositeDecoder.decodeElementIndex(serialDescriptor);
            switch (i) {
              case 0:
                clock = compositeDecoder.decodeSerializableElement(serialDescriptor, 0,
                    Clock.$serializer.INSTANCE, clock);
                seen |= 1;
                continue;
              case 1:
                status = compositeDecoder.decodeSerializableElement(serialDescriptor, 1,
                    Data.Status.$serializer.INSTANCE, status);
                seen |= 2;
                continue;
              case 2:
                winner = compositeDecoder
                    .decodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, winner);
                seen |= 4;
                continue;
              case -1:
                done = false;
                continue;
              default:
                throw new UnknownFieldException(i);
            }
          }
        }

        compositeDecoder.endStructure(serialDescriptor);
        // A slot still null for an absent key is not used, because its bit is unset and the
        // constructor builds the default instead.
        return new EndDataMessage.Data(seen, (Clock) clock,
            (EndDataMessage.Data.Status) status, (String) winner, null);
      }

      @Override
      public void serialize(Encoder encoder, EndDataMessage.Data data) {
        SerialDescriptor serialDescriptor = getDescriptor();
        CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
        EndDataMessage.Data.encodeFields(data, compositeEncoder, serialDescriptor);
        compositeEncoder.endStructure(serialDescriptor);
      }

      @Override
      public KSerializer<?>[] typeParametersSerializers() {
        return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
      }

      @Override
      public SerialDescriptor getDescriptor() {
        return descriptor;
      }
    }
  }

  /**
   * Entry point for the serializer of the whole message.
   */
  public static final class Companion {

    private Companion() {
    }

    public final KSerializer<EndDataMessage> serializer() {
      return EndDataMessage.$serializer.INSTANCE;
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  public static final class $serializer implements GeneratedSerializer<EndDataMessage> {

    public static final EndDataMessage.$serializer INSTANCE;
    public static final SerialDescriptor descriptor;

    static {
      INSTANCE = new $serializer();
      // Descriptor named endData with two optional elements: v at index 0 for the nullable version
      // and d at index 1 for the payload.
      PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("endData", INSTANCE, 2);
      generatedDescriptor.addElement("v", true);
      generatedDescriptor.addElement("d", true);
      descriptor = generatedDescriptor;
    }

    private $serializer() {
    }

    @Override
    public KSerializer<?>[] childSerializers() {
      // Order must match the descriptor: a nullable Int for v, then the payload serializer for d.
      return new KSerializer[]{
          BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE),
          Data.$serializer.INSTANCE};
    }

    @Override
    public EndDataMessage deserialize(Decoder decoder) {
      SerialDescriptor serialDescriptor = getDescriptor();
      CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
      Object version = null;
      Object data = null;
      boolean done = true;
      int seen = 0;
      // Sequential mode reads version then payload and sets seen to 3.
      if (compositeDecoder.decodeSequentially()) {
        version = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 0,
            IntSerializer.INSTANCE, null);
        data = compositeDecoder.decodeSerializableElement(serialDescriptor, 1,
            EndDataMessage.Data.$serializer.INSTANCE, null);
        seen = 3;
      } else {

        // Keyed mode sets bit 1 for v and bit 2 for d; -1 stops the loop and any other index
        // throws UnknownFieldException.
        while (done) {
          int i = compositeDecoder.decodeElementIndex(serialDescriptor);
          switch (i) {
            case 0:
              version = compositeDecoder
                  .decodeNullableSerializableElement(serialDescriptor, 0, IntSerializer.INSTANCE, version);
              seen |= 1;
              continue;
            case 1:
              data = compositeDecoder.decodeSerializableElement(serialDescriptor, 1,
                  EndDataMessage.Data.$serializer.INSTANCE, data);
              seen |= 2;
              continue;
            case -1:
              done = false;
              continue;
            default:
              throw new UnknownFieldException(i);
          }
        }
      }

      compositeDecoder.endStructure(serialDescriptor);
      // Example: input holding only d gives seen 2, so the message is built with a null version
      // and the decoded payload; input with neither key gives seen 0 and a default payload.
      return new EndDataMessage(seen, (Integer) version,
          (EndDataMessage.Data) data, null);
    }

    @Override
    public void serialize(Encoder encoder, EndDataMessage endDataMessage) {
      SerialDescriptor serialDescriptor = getDescriptor();
      CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
      // Writing the Message part and the payload is left to encodeFields, inside one structure.
      EndDataMessage.encodeFields(endDataMessage, compositeEncoder, serialDescriptor);
      compositeEncoder.endStructure(serialDescriptor);
    }

    @Override
    public KSerializer<?>[] typeParametersSerializers() {
      return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
    }

    @Override
    public SerialDescriptor getDescriptor() {
      return descriptor;
    }
  }
}
