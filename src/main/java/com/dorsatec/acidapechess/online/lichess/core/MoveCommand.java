/*
 * Turns a chess Move into a command object and converts that object to and from
 * kotlinx.serialization formats. The Move is reduced to two square names and an optional promotion
 * piece name, which are held in Data, and this is paired with a type string that defaults to
 * "move". Encoding goes through each $serializer.serialize, which calls write$Self between
 * beginStructure and endStructure. Decoding records which elements it read in a bit mask. It
 * passes that mask to the marker constructors, which reject required elements that are absent and
 * fill in the default type. The outer object uses the keys "d" and "t", and Data uses "from", "to"
 * and "promotion".
 */
package com.dorsatec.acidapechess.online.lichess.core;

import com.pelnoria.apeapp.core.Assertions;

import app.chess.board.Move;
import app.chess.board.PieceType;
import app.chess.board.Position;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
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
public final class MoveCommand {
  /**
   * Gives callers the MoveCommand serializer through serializer(), so they need not name
   * $serializer.
   */
  public static final Companion Companion = new Companion(null);
  /**
   * Element 0, key "d"; decoding fails without it.
   */
  private final Data data;
  /**
   * Element 1, key "t"; the descriptor marks it optional, so decoded input that lacks it gets
   * "move".
   */
  private final String type;

  // Used by the generated serializer; bit 0 marks "d", bit 1 marks "t" as present.
  public MoveCommand(int seenFields, Data data, String type, SerializationConstructorMarker marker) {
    // Only bit 0 is checked, so a mask of 2 (only "t" read) throws, while 1 or 3 pass.
    if (1 != (seenFields & 1)) {
      PluginExceptionsKt.throwMissingFieldException(seenFields, 1, $serializer.INSTANCE.getDescriptor());
    }
    this.data = data;
    // A clear bit 1 means "t" was absent, so the default is stored instead of the null the decoder
    // passed in.
    if ((seenFields & 2) == 0) {
      this.type = "move";
    } else {
      this.type = type;
    }
  }

  /**
   * The element indexes must match the descriptor order: 0 is "d" and 1 is "t".
   */
  public static final void write$Self(MoveCommand self, CompositeEncoder output, SerialDescriptor serialDesc) {
    output.encodeSerializableElement(serialDesc, 0, Data.$serializer.INSTANCE, self.data);
    // The type is only written when it differs from the default or defaults are requested.
    if (output.shouldEncodeElementDefault(serialDesc, 1) || !Intrinsics.areEqual(self.type, "move")) {
      output.encodeStringElement(serialDesc, 1, self.type);
    }
  }

  /**
   * Always stores "move"; only decoded input can carry another type.
   */
  public MoveCommand(Data data) {
    this.data = data;
    type = "move";
  }

  /**
   * For example, a Move whose promotion piece type is QUEEN yields promotion "queen", and one
   * whose type is NONE yields a null promotion.
   */
  public MoveCommand(Move move) {
    this(new Data(Position.Companion.squareName(move.getFrom()), Position.Companion.squareName(move.getTo()),
        Companion.access$nameOf(Companion, move.getPromotion().getPieceType())));
  }

  @Serializable
  public static final class Data {
    public static final Companion Companion = new Companion(null);
    private final String from;
    private final String to;
    private final String promotion;

    // Used by the generated serializer; all three fields must be present.
    public Data(int seenFields, String from, String to, String promotion, SerializationConstructorMarker marker) {
      // Mask 7 covers bits 0 to 2. A mask of 3, where the promotion key is absent, throws even
      // though promotion is nullable, but an explicit null value sets bit 2 and passes.
      if (7 != (seenFields & 7)) {
        PluginExceptionsKt.throwMissingFieldException(seenFields, 7, $serializer.INSTANCE.getDescriptor());
      }
      this.from = from;
      this.to = to;
      this.promotion = promotion;
    }

    public static final void write$Self(Data self, CompositeEncoder output, SerialDescriptor serialDesc) {
      output.encodeStringElement(serialDesc, 0, self.from);
      output.encodeStringElement(serialDesc, 1, self.to);
      // Promotion is always written, as null when there is none, because the descriptor marks it
      // as not optional.
      output.encodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, self.promotion);
    }

    public Data(String from, String to, String promotion) {
      this.from = from;
      this.to = to;
      this.promotion = promotion;
    }

    public static final class Companion {
      private Companion() {
      }

      public final KSerializer<Data> serializer() {
        return $serializer.INSTANCE;
      }

      public Companion(DefaultConstructorMarker marker) {
        this();
      }
    }

    public static final class $serializer implements GeneratedSerializer<Data> {
      public static final $serializer INSTANCE = new $serializer();
      public static final SerialDescriptor descriptor;

      static {
        // Elements are added in index order 0 to 2, and none is optional, which is why the mask
        // check demands all three.
        PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor(
            "com.dorsatec.acidapechess.online.lichess.core.MoveCommand.Data", INSTANCE, 3);
        serialDesc.addElement("from", false);
        serialDesc.addElement("to", false);
        serialDesc.addElement("promotion", false);
        descriptor = serialDesc;
      }

      private $serializer() {
      }

      @Override
      public KSerializer<?>[] childSerializers() {
        // The array order must match the descriptor indexes; index 2 is wrapped as nullable so a
        // null promotion can be encoded and decoded.
        KSerializer[] serializers = new KSerializer[3];
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        serializers[0] = stringSerializer;
        serializers[1] = stringSerializer;
        serializers[2] = BuiltinSerializersKt.getNullable(stringSerializer);
        return serializers;
      }

      @Override
      public Data deserialize(Decoder decoder) {
        SerialDescriptor serialDesc = getDescriptor();
        CompositeDecoder input = decoder.beginStructure(serialDesc);
        // When the format promises every element in index order, the index loop is skipped and all
        // three bits are set at once.
        boolean sequential = input.decodeSequentially();
        String from = null;
        Object promotion;
        String to;
        int seenFields;
        if (sequential) {
          from = input.decodeStringElement(serialDesc, 0);
          to = input.decodeStringElement(serialDesc, 1);
          promotion = input.decodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, null);
          seenFields = 7;
        } else {
          to = null;
          promotion = null;
          seenFields = 0;
          boolean reading = true;
          while (reading) {
            // decodeElementIndex returns -1 once the structure has no more elements, which ends
            // the loop.
            int index = input.decodeElementIndex(serialDesc);
            if (index != -1) {
              if (index != 0) {
                if (index != 1) {
                  if (index != 2) {
                    // Any index outside 0 to 2 is rejected instead of being ignored.
                    throw new UnknownFieldException(index);
                  }
                  // The earlier value is passed back in, so a repeated key simply overwrites it.
                  promotion = input.decodeNullableSerializableElement(serialDesc, 2,
                      StringSerializer.INSTANCE, promotion);
                  seenFields |= 4;
                  continue;
                }
                to = input.decodeStringElement(serialDesc, 1);
                seenFields |= 2;
                continue;
              }
              from = input.decodeStringElement(serialDesc, 0);
              seenFields |= 1;
              continue;
            }
            reading = false;
          }
        }
        // endStructure must follow every element read; the constructor then validates the mask and
        // may throw.
        input.endStructure(serialDesc);
        return new Data(seenFields, from, to, (String) promotion, null);
      }

      @Override
      public void serialize(Encoder encoder, Data value) {
        SerialDescriptor serialDesc = getDescriptor();
        CompositeEncoder output = encoder.beginStructure(serialDesc);
        // write$Self performs the element writes, so the begin and end calls must surround it.
        Data.write$Self(value, output, serialDesc);
        output.endStructure(serialDesc);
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

  public static final class Companion {
    private Companion() {
    }

    /**
     * A static bridge that lets the MoveCommand(Move) constructor reach the private nameOf.
     */
    public static final String access$nameOf(Companion companion, PieceType pieceType) {
      return companion.nameOf(pieceType);
    }

    /**
     * Maps a promotion piece to the lowercase name sent in Data. NONE leaves the name null,
     * meaning no promotion, and any other piece type is passed to Assertions.unreachableValue.
     */
    private final String nameOf(PieceType pieceType) {
      String name = null;
      switch (pieceType) {
        case NONE:
          break;
        case QUEEN:
          name = "queen";
          break;
        case KNIGHT:
          name = "knight";
          break;
        case ROOK:
          name = "rook";
          break;
        case BISHOP:
          name = "bishop";
          break;
        default:
          name = Assertions.unreachableValue(null);
          break;
      }
      return name;
    }

    public final KSerializer<MoveCommand> serializer() {
      return $serializer.INSTANCE;
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  public static final class $serializer implements GeneratedSerializer<MoveCommand> {
    public static final $serializer INSTANCE = new $serializer();
    public static final SerialDescriptor descriptor;

    static {
      // Two elements: "d" is required and "t" is optional (second argument true), which matches
      // the default the marker constructor fills in.
      PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor(
          "com.dorsatec.acidapechess.online.lichess.core.MoveCommand", INSTANCE, 2);
      serialDesc.addElement("d", false);
      serialDesc.addElement("t", true);
      descriptor = serialDesc;
    }

    private $serializer() {
    }

    @Override
    public KSerializer<?>[] childSerializers() {
      return new KSerializer[]{Data.$serializer.INSTANCE, StringSerializer.INSTANCE};
    }

    @Override
    public MoveCommand deserialize(Decoder decoder) {
      SerialDescriptor serialDesc = getDescriptor();
      CompositeDecoder input = decoder.beginStructure(serialDesc);
      Object data;
      String type;
      int seenFields;
      // The sequential path reads "t" as well, so both bits are set and the default is not
      // applied.
      if (input.decodeSequentially()) {
        data = input.decodeSerializableElement(serialDesc, 0, Data.$serializer.INSTANCE, null);
        type = input.decodeStringElement(serialDesc, 1);
        seenFields = 3;
      } else {
        data = null;
        type = null;
        seenFields = 0;
        boolean reading = true;
        while (reading) {
          int index = input.decodeElementIndex(serialDesc);
          if (index != -1) {
            if (index != 0) {
              if (index != 1) {
                // Any index other than 0 or 1 throws, so input with unexpected element indexes
                // fails here.
                throw new UnknownFieldException(index);
              }
              type = input.decodeStringElement(serialDesc, 1);
              seenFields |= 2;
              continue;
            }
            // If "d" appears twice, the earlier Data is passed as the previous value and is
            // replaced.
            data = input.decodeSerializableElement(serialDesc, 0, Data.$serializer.INSTANCE, data);
            seenFields |= 1;
            continue;
          }
          reading = false;
        }
      }
      input.endStructure(serialDesc);
      // The marker constructor throws if bit 0 is missing and supplies "move" if bit 1 is missing.
      return new MoveCommand(seenFields, (Data) data, type, null);
    }

    @Override
    public void serialize(Encoder encoder, MoveCommand value) {
      SerialDescriptor serialDesc = getDescriptor();
      CompositeEncoder output = encoder.beginStructure(serialDesc);
      MoveCommand.write$Self(value, output, serialDesc);
      output.endStructure(serialDesc);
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
