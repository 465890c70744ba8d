/*
 * Serializable snapshot of an integer engine option under the serial name "int", holding the
 * current value, default and range next to the name kept by EngineOptionState. Encoding goes
 * through $serializer: serialize calls writeSelf, which lets the base class write the name and
 * then writes each int only when it is nonzero or the encoder asks for defaults. Decoding reads
 * elements either in one fixed sequence or by index, records which ones were present as bits in
 * seen1, and hands everything to the seen1 constructor, which stores 0 for each int that was
 * absent.
 */
package com.dorsatec.acidapechess.engine.options;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerialName;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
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

@Serializable
@SerialName("int")
public final class IntEngineOptionState extends EngineOptionState {
  /**
   * Static holder through which callers obtain the generated serializer.
   */
  public static final Companion Companion = new Companion(null);

  private int value;

  private int defaultValue;

  /**
   * Lower bound that IntOption passes to its slider; nothing here checks that min is at most max
   * or that value lies between them.
   */
  private int min;

  private int max;

  /**
   * Constructs a new instance of {@link IntEngineOptionState}.
   *
   * @param seen1 set of bits representing whether properties were parsed.
   * @param name the backing field for {@link EngineOptionState#getName}.
   * @param value the backing field for {@link #getValue}.
   * @param defaultValue the backing field for {@link #getDefaultValue}.
   * @param min the backing field for {@link #getMin}.
   * @param max the backing field for {@link #getMax}.
   */
  public IntEngineOptionState(int seen1, String name, int value, int defaultValue, int min, int max,
      SerializationConstructorMarker serializationConstructorMarker) {
    // The name, element 0 and bit 1 of seen1, is handled by the base class together with seen1.
    super(seen1, name, serializationConstructorMarker);
    // seen1 & 0 is always 0, so this branch never throws and every element is treated as optional.
    if ((seen1 & 0) != 0) {
      PluginExceptionsKt.throwMissingFieldException(seen1, 0, $serializer.INSTANCE.getDescriptor());
    }
    // Bit 2 marks value as read; when it is absent the field falls back to 0, the same value
    // writeSelf leaves out, so a round trip keeps zeros.
    if ((seen1 & 2) == 0) {
      this.value = 0;
    } else {
      this.value = value;
    }
    // Bits 4, 8 and 16 play the same role for defaultValue, min and max.
    if ((seen1 & 4) == 0) {
      this.defaultValue = 0;
    } else {
      this.defaultValue = defaultValue;
    }
    if ((seen1 & 8) == 0) {
      this.min = 0;
    } else {
      this.min = min;
    }
    if ((seen1 & 16) == 0) {
      this.max = 0;
    } else {
      this.max = max;
    }
  }

  public final int getValue() {
    return value;
  }

  public final void setValue(int p) {
    value = p;
  }

  public final int getDefaultValue() {
    return defaultValue;
  }

  public final void setDefaultValue(int p) {
    defaultValue = p;
  }

  public final int getMin() {
    return min;
  }

  public final void setMin(int p) {
    min = p;
  }

  public final int getMax() {
    return max;
  }

  public final void setMax(int p) {
    max = p;
  }

  /**
   * Writes this instance to the given output.
   *
   * @param self this instance.
   * @param output the destination to write the instance to.
   * @param serialDesc additional metadata.
   */
  public static final void writeSelf(IntEngineOptionState self, CompositeEncoder output,
      SerialDescriptor serialDesc) {
    EngineOptionState.writeSelf(self, output, serialDesc);
    // A zero is skipped unless the format encodes defaults, because an absent element decodes to 0
    // anyway; for example value 0 with default encoding off writes nothing for element 1, while
    // value 5 is always written.
    boolean setValue = output.shouldEncodeElementDefault(serialDesc, 1) || self.value != 0;
    if (setValue) {
      output.encodeIntElement(serialDesc, 1, self.value);
    }
    boolean setDefaultValue = output.shouldEncodeElementDefault(serialDesc, 2) || self.defaultValue != 0;
    if (setDefaultValue) {
      output.encodeIntElement(serialDesc, 2, self.defaultValue);
    }
    boolean setMin = output.shouldEncodeElementDefault(serialDesc, 3) || self.min != 0;
    if (setMin) {
      output.encodeIntElement(serialDesc, 3, self.min);
    }
    boolean setMax = output.shouldEncodeElementDefault(serialDesc, 4) || self.max != 0;
    if (setMax) {
      output.encodeIntElement(serialDesc, 4, self.max);
    }
  }

  /**
   * Used by IntOption.toEngineOptionState, which fills the fields through the setters afterwards;
   * all four ints start at 0.
   */
  public IntEngineOptionState() {
    super(null);
  }

  public static final class $serializer implements GeneratedSerializer<IntEngineOptionState> {
    public static final $serializer INSTANCE = new $serializer();
    /**
     * Returns the serializers of this class's properties.
     */
    @Override
    public KSerializer<?>[] childSerializers() {
      // The order matches element indices 0 to 4: the name string followed by the four ints.
      return new KSerializer[] {StringSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE};
    }

    /**
     * Returns the array of {@link KSerializer} objects for type parameters of
     * {@code Class}, if the class is generic, otherwise must return an empty array.
     */
    @Override
    public KSerializer<?>[] typeParametersSerializers() {
      return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
    }

    /**
     * Deserializes data from {@link Decoder} and returns a newly constructed instance of the class.
     */
    @Override
    public IntEngineOptionState deserialize(Decoder input) {
      SerialDescriptor serialDesc = getDescriptor();
      // Every path below ends at endStructure before returning, which closes this structure on the
      // decoder.
      CompositeDecoder output = input.beginStructure(serialDesc);
      String name = null;
      int value = 0;
      int defaultValue = 0;
      int min = 0;
      int max = 0;
      int seen1 = 0;
      // A decoder that reads sequentially supplies all five elements in index order, so every
      // presence bit is set at once: 1+2+4+8+16 = 31.
      if (output.decodeSequentially()) {
        name = output.decodeStringElement(serialDesc, 0);
        value = output.decodeIntElement(serialDesc, 1);
        defaultValue = output.decodeIntElement(serialDesc, 2);
        min = output.decodeIntElement(serialDesc, 3);
        max = output.decodeIntElement(serialDesc, 4);
        seen1 = 31;
      } else {
        boolean loop = true;
        while(loop) {
          // Otherwise the decoder reports element indices in any order and only the elements
          // actually read set their bit; -1 ends the loop, and the name stays null if element 0
          // never appears.
          int decodeElementIndex = output.decodeElementIndex(serialDesc);
          switch(decodeElementIndex) {
            case -1:
            loop = false;
            break;

            case 0:
            name = output.decodeStringElement(serialDesc, 0);
            seen1 |= 1;
            break;

            case 1:
            value = output.decodeIntElement(serialDesc, 1);
            seen1 |= 2;
            break;

            case 2:
            defaultValue = output.decodeIntElement(serialDesc, 2);
            seen1 |= 4;
            break;

            case 3:
            min = output.decodeIntElement(serialDesc, 3);
            seen1 |= 8;
            break;

            case 4:
            max = output.decodeIntElement(serialDesc, 4);
            seen1 |= 16;
            break;

            default:
            // Any index beyond the five declared elements stops decoding with
            // UnknownFieldException.
            throw new UnknownFieldException(decodeElementIndex);

          }
        }
      }
      output.endStructure(serialDesc);
      // seen1 lets the constructor choose, per field, between the decoded number and 0.
      return new IntEngineOptionState(seen1, name, value, defaultValue, min, max, null);
    }

    /**
     * Serializes the instance using given {@link Encoder}.
     */
    @Override
    public void serialize(Encoder output, IntEngineOptionState obj) {
      SerialDescriptor serialDesc2 = getDescriptor();
      CompositeEncoder output2 = output.beginStructure(serialDesc2);
      IntEngineOptionState.writeSelf(obj, output2, serialDesc2);
      output2.endStructure(serialDesc2);
    }

    /**
     * Returns {@link SerialDescriptor} for this object.
     */
    @Override
    public SerialDescriptor getDescriptor() {
      return descriptor;
    }

    static {
      // Describes five elements under the serial name "int"; the descriptor is built once when the
      // class loads and shared by every call.
      final PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("int", INSTANCE, 5);
      PluginGeneratedSerialDescriptor serialDesc = pluginGeneratedSerialDescriptor;
      // Each element is declared optional, which is why absent elements take defaults instead of
      // failing; defaultValue is keyed as "default" in the encoded form.
      serialDesc.addElement("name", true);
      serialDesc.addElement("value", true);
      serialDesc.addElement("default", true);
      serialDesc.addElement("min", true);
      serialDesc.addElement("max", true);
      descriptor = serialDesc;
    }

    private $serializer() {
    }

    public static final SerialDescriptor descriptor;
  }

  public static final class Companion {
    /**
     * Returns the shared $serializer singleton rather than a new instance.
     */
    public final KSerializer<IntEngineOptionState> serializer() {
      return IntEngineOptionState.$serializer.INSTANCE;
    }

    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
