/*
 * Serializable snapshot of a string engine option under the serial name "string", holding a
 * nullable value and default plus a flag for input file selection next to the name kept by
 * EngineOptionState. EngineOptionControl's factory turns this state into a PathEngineOption.
 * Encoding goes through $serializer: serialize calls writeSelf, which lets the base class write
 * the name and then writes each field only when it differs from its default or the encoder asks
 * for defaults. Decoding reads elements either in one fixed sequence or by index, records which
 * ones were present as bits in seen1, and the seen1 constructor fills absent fields with null or
 * false.
 */
package com.dorsatec.acidapechess.engine.options;

import kotlin.jvm.internal.DefaultConstructorMarker;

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
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
@SerialName("string")
public final class StringEngineOptionState extends EngineOptionState {
  public static final Companion Companion = new Companion(null);

  private String value;

  private String defaultValue;

  /**
   * Flag carried to PathEngineOption; false is both the field default and the value used when the
   * element is absent.
   */
  private boolean allowInputFileSelection;

  /**
   * Constructs a new instance of {@link StringEngineOptionState}.
   *
   * @param seen1 set of bits representing whether properties were parsed.
   * @param name the backing field for {@link EngineOptionState#getName}.
   * @param value the backing field for {@link #getValue}.
   * @param defaultValue the backing field for {@link #getDefaultValue}.
   * @param allowInputFileSelection the backing field for {@link #getAllowInputFileSelection}.
   */
  public StringEngineOptionState(int seen1, String name, String value, String defaultValue,
      boolean allowInputFileSelection,
      SerializationConstructorMarker serializationConstructorMarker) {
    // The name, element 0 and bit 1 of seen1, is handled by the base class together with seen1.
    super(seen1, name, serializationConstructorMarker);
    // seen1 & 0 is always 0, so this branch never throws and every element is treated as optional.
    if ((seen1 & 0) != 0) {
      PluginExceptionsKt.throwMissingFieldException(seen1, 0, $serializer.INSTANCE.getDescriptor());
    }
    // Bit 2 marks value as read; when it is absent the field becomes null, the same value
    // writeSelf leaves out.
    if ((seen1 & 2) == 0) {
      this.value = null;
    } else {
      this.value = value;
    }
    if ((seen1 & 4) == 0) {
      this.defaultValue = null;
    } else {
      this.defaultValue = defaultValue;
    }
    // Bit 8 covers the flag; when absent it is false.
    if ((seen1 & 8) == 0) {
      this.allowInputFileSelection = false;
    } else {
      this.allowInputFileSelection = allowInputFileSelection;
    }
  }

  public final String getValue() {
    return value;
  }

  public final void setValue(String p) {
    value = p;
  }

  public final String getDefaultValue() {
    return defaultValue;
  }

  public final void setDefaultValue(String p) {
    defaultValue = p;
  }

  public final boolean getAllowInputFileSelection() {
    return allowInputFileSelection;
  }

  public final void setAllowInputFileSelection(boolean p) {
    allowInputFileSelection = p;
  }

  /**
   * Writes this instance to the given output.
   *
   * @param self this instance.
   * @param output the destination to write the instance to.
   * @param serialDesc additional metadata.
   */
  public static final void writeSelf(StringEngineOptionState self, CompositeEncoder output,
      SerialDescriptor serialDesc) {
    EngineOptionState.writeSelf(self, output, serialDesc);
    // A null string is left out unless the format encodes defaults; when written it goes through
    // the nullable encoder, so an explicit null is allowed.
    boolean setValue = output.shouldEncodeElementDefault(serialDesc, 1) || self.value != null;
    if (setValue) {
      output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, self.value);
    }
    boolean setDefaultValue = output.shouldEncodeElementDefault(serialDesc, 2) || self.defaultValue != null;
    if (setDefaultValue) {
      output.encodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, self.defaultValue);
    }
    // Only true is written by default; false is left out because an absent element decodes to
    // false anyway.
    boolean setAllowInputFileSelection = output.shouldEncodeElementDefault(serialDesc, 3) || self.allowInputFileSelection;
    if (setAllowInputFileSelection) {
      output.encodeBooleanElement(serialDesc, 3, self.allowInputFileSelection);
    }
  }

  /**
   * All fields start as null or false; callers fill them through the setters.
   */
  public StringEngineOptionState() {
    super(null);
  }

  public static final class $serializer implements GeneratedSerializer<StringEngineOptionState> {
    public static final $serializer INSTANCE = new $serializer();
    /**
     * Returns the serializers of this class's properties.
     */
    @Override
    public KSerializer<?>[] childSerializers() {
      // The order matches element indices 0 to 3; only the name serializer is non-nullable, so
      // value and default may be encoded as null.
      return new KSerializer[] {StringSerializer.INSTANCE, BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BooleanSerializer.INSTANCE};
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
    public StringEngineOptionState deserialize(Decoder input) {
      SerialDescriptor serialDesc = getDescriptor();
      // Every path below ends at endStructure before returning, which closes this structure on the
      // decoder.
      CompositeDecoder output = input.beginStructure(serialDesc);
      String name = null;
      String value = null;
      String defaultValue = null;
      boolean allowInputFileSelection = false;
      int seen1 = 0;
      // A decoder that reads sequentially supplies all four elements in index order, so every
      // presence bit is set at once.
      if (output.decodeSequentially()) {
        name = output.decodeStringElement(serialDesc, 0);
        // The previous value, null here, is passed in and the result may itself be null, so value
        // can be null even with its bit set.
        value = (String) output.decodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, value);
        defaultValue = (String) output.decodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, defaultValue);
        allowInputFileSelection = output.decodeBooleanElement(serialDesc, 3);
        // 1+2+4+8 = 15, one bit for each of the four elements.
        seen1 = 15;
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
            value = (String) output.decodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, value);
            seen1 |= 2;
            break;

            case 2:
            defaultValue = (String) output.decodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, defaultValue);
            seen1 |= 4;
            break;

            case 3:
            allowInputFileSelection = output.decodeBooleanElement(serialDesc, 3);
            seen1 |= 8;
            break;

            default:
            // Any index beyond the four declared elements stops decoding with
            // UnknownFieldException.
            throw new UnknownFieldException(decodeElementIndex);

          }
        }
      }
      output.endStructure(serialDesc);
      // seen1 lets the constructor choose, per field, between the decoded value and null or false.
      return new StringEngineOptionState(seen1, name, value, defaultValue, allowInputFileSelection, null);
    }

    /**
     * Serializes the instance using given {@link Encoder}.
     */
    @Override
    public void serialize(Encoder output, StringEngineOptionState obj) {
      SerialDescriptor serialDesc2 = getDescriptor();
      CompositeEncoder output2 = output.beginStructure(serialDesc2);
      StringEngineOptionState.writeSelf(obj, output2, serialDesc2);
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
      // Describes four elements under the serial name "string"; the descriptor is built once when
      // the class loads and shared by every call.
      final PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("string", INSTANCE, 4);
      PluginGeneratedSerialDescriptor serialDesc = pluginGeneratedSerialDescriptor;
      // Each element is declared optional, which is why absent elements take defaults instead of
      // failing; defaultValue is keyed as "default" in the encoded form.
      serialDesc.addElement("name", true);
      serialDesc.addElement("value", true);
      serialDesc.addElement("default", true);
      serialDesc.addElement("allowInputFileSelection", true);
      descriptor = serialDesc;
    }

    private $serializer() {
    }

    public static final SerialDescriptor descriptor;
  }

  public static final class Companion {
    public final KSerializer<StringEngineOptionState> serializer() {
      // Returns the shared $serializer singleton rather than a new instance.
      return StringEngineOptionState.$serializer.INSTANCE;
    }

    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
