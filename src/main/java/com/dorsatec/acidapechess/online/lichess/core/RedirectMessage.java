/*
 * Represents a message serialized under the name "redirect", whose payload element "d" holds an id
 * and a url string next to the version element "v" shared with Message. Encoding goes through
 * $serializer.serialize, which opens a structure and calls writeSelf. writeSelf writes the
 * inherited part through Message.write$Self and then the payload, whose own writeSelf writes its
 * two strings. Decoding mirrors this: each deserialize reads elements into locals while recording
 * in a bit mask which ones appeared. It then hands the mask to a constructor that substitutes
 * defaults for absent elements.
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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
@SerialName("redirect")
public final class RedirectMessage extends Message {
  public static final Companion Companion = new Companion(null);
  /**
   * Both constructors fall back to a fresh empty Data when no payload is supplied.
   */
  private Data data;

  /**
   * When the format does not ask for default values, the payload is compared with a freshly built
   * Data through Intrinsics.areEqual, and element 1 is left out if the two are equal; otherwise it
   * is always written.
   */
  public static final void writeSelf(RedirectMessage $this, CompositeEncoder output, SerialDescriptor serialDesc) {
    // The inherited part goes first so element 0 ("v") precedes element 1 in the output, matching
    // the descriptor order.
    Message.write$Self($this, output, serialDesc);
    boolean shouldEncode = true;
    if (!output.shouldEncodeElementDefault(serialDesc, 1)) {
      Data data = $this.data;
      if (Intrinsics.areEqual(data, new Data())) {
        shouldEncode = false;
      }
      if (shouldEncode) {
        output.encodeSerializableElement(serialDesc, 1, Data.$serializer.INSTANCE, $this.data);
      }
    } else {
      output.encodeSerializableElement(serialDesc, 1, Data.$serializer.INSTANCE, $this.data);
    }
  }

  public final Data getData() {
    return this.data;
  }

  /**
   * Payload with two string elements, id at index 0 and url at index 1, both optional and
   * defaulting to an empty string.
   */
  @Serializable
  public static final class Data {
    public static final Companion Companion = new Companion(null);
    private String id;
    private String url;

    /**
     * Each string is written only when the format asks for defaults or the value differs from "";
     * for example, id "" and url "x" with defaults off produce just the url element.
     */
    public static final void writeSelf(Data $this, CompositeEncoder output, SerialDescriptor serialDesc) {
      boolean shouldEncode = true;
      if (!output.shouldEncodeElementDefault(serialDesc, 0)) {
        String str = $this.id;
        if (!Intrinsics.areEqual(str, "")) {
          output.encodeStringElement(serialDesc, 0, $this.id);
        }
      } else {
        output.encodeStringElement(serialDesc, 0, $this.id);
      }
      if (!output.shouldEncodeElementDefault(serialDesc, 1)) {
        String urlValue = $this.url;
        if (Intrinsics.areEqual(urlValue, "")) {
          shouldEncode = false;
        }
        if (shouldEncode) {
          output.encodeStringElement(serialDesc, 1, $this.url);
          return;
        }
        return;
      }
      output.encodeStringElement(serialDesc, 1, $this.url);
    }

    public final String getId() {
      return this.id;
    }

    public final String getUrl() {
      return this.url;
    }

    public Data() {
      this.id = "";
      this.url = "";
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

    /**
     * Bit 0 of i marks id as present and bit 1 marks url, and an unset bit replaces the argument
     * with "". For i = 2, id becomes "" and url keeps the decoded value, so the null left in an
     * unread local never lands in a field.
     */
    public Data(int i, String id, String url, SerializationConstructorMarker serializationConstructorMarker) {
      String defaultValue = "";
      this.id = (i & 1) == 0 ? defaultValue : id;
      this.url = (i & 2) == 0 ? defaultValue : url;
    }

    /**
     * Singleton serializer for Data; the indices used in deserialize and writeSelf must follow the
     * element order of this descriptor.
     */
    public static final class $serializer implements GeneratedSerializer<Data> {
      public static final $serializer INSTANCE = new $serializer();
      public static final SerialDescriptor descriptor;

      static {
        PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor(
            "com.dorsatec.acidapechess.online.lichess.core.RedirectMessage.Data", INSTANCE, 2);
        // The true flag marks each element as optional, matching the "" defaults the decoding
        // constructor supplies.
        serialDesc.addElement("id", true);
        serialDesc.addElement("url", true);
        descriptor = serialDesc;
      }

      private $serializer() {
      }

      @Override
      public KSerializer<?>[] childSerializers() {
        return new KSerializer<?>[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE};
      }

      @Override
      public Data deserialize(Decoder decoder) {
        SerialDescriptor serialDesc = getDescriptor();
        CompositeDecoder input = decoder.beginStructure(serialDesc);
        String id;
        String url;
        // Bit mask of the elements found in the input
        int seen;
        // Formats that decode sequentially supply every element in descriptor order, so both are
        // read directly and the mask is 3 (bits 0 and 1 set).
        if (input.decodeSequentially()) {
          id = input.decodeStringElement(serialDesc, 0);
          url = input.decodeStringElement(serialDesc, 1);
          seen = 3;
        } else {
          id = null;
          url = null;
          seen = 0;
          boolean reading = true;
          while (reading) {
            // Otherwise elements arrive by index in any order until -1 ends the structure, and
            // each recognised index sets its bit in seen.
            int index = input.decodeElementIndex(serialDesc);
            if (index == -1) {
              reading = false;
            } else if (index == 0) {
              id = input.decodeStringElement(serialDesc, 0);
              seen |= 1;
            } else if (index == 1) {
              url = input.decodeStringElement(serialDesc, 1);
              seen |= 2;
            } else {
              // An index outside the descriptor's two elements aborts decoding.
              throw new UnknownFieldException(index);
            }
          }
        }
        // The structure is closed after the last element is read and before the object is built.
        input.endStructure(serialDesc);
        return new Data(seen, id, url, null);
      }

      @Override
      public void serialize(Encoder encoder, Data value) {
        SerialDescriptor serialDesc = getDescriptor();
        CompositeEncoder output = encoder.beginStructure(serialDesc);
        Data.writeSelf(value, output, serialDesc);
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

    public final KSerializer<RedirectMessage> serializer() {
      return $serializer.INSTANCE;
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  public RedirectMessage() {
    this.data = new Data();
  }

  /**
   * Bit 1 of i decides the payload: when it is unset, as when the input had no "d" element, an
   * empty Data replaces the null argument. The mask and version go to the superclass constructor.
   */
  public RedirectMessage(int i, Integer version, Data data, SerializationConstructorMarker serializationConstructorMarker) {
    super(i, version, serializationConstructorMarker);
    this.data = (i & 2) == 0 ? new Data() : data;
  }

  public static final class $serializer implements GeneratedSerializer<RedirectMessage> {
    public static final $serializer INSTANCE = new $serializer();
    public static final SerialDescriptor descriptor;

    static {
      // The serial name "redirect" matches the @SerialName annotation, and "v" and "d" take
      // indices 0 and 1, which writeSelf and deserialize rely on.
      PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("redirect", INSTANCE, 2);
      serialDesc.addElement("v", true);
      serialDesc.addElement("d", true);
      descriptor = serialDesc;
    }

    private $serializer() {
    }

    @Override
    public KSerializer<?>[] childSerializers() {
      // Element 0 is a nullable Int, so the version may be explicitly null; element 1 uses the
      // Data serializer.
      return new KSerializer<?>[]{BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE), Data.$serializer.INSTANCE};
    }

    @Override
    public RedirectMessage deserialize(Decoder decoder) {
      SerialDescriptor serialDesc = getDescriptor();
      CompositeDecoder input = decoder.beginStructure(serialDesc);
      Integer version;
      Data data;
      // Bit mask of the elements found in the input
      int seen;
      // Sequential formats yield both elements in order, giving mask 3.
      if (input.decodeSequentially()) {
        version = input.decodeNullableSerializableElement(serialDesc, 0, IntSerializer.INSTANCE, null);
        data = input.decodeSerializableElement(serialDesc, 1, Data.$serializer.INSTANCE, null);
        seen = 3;
      } else {
        version = null;
        data = null;
        seen = 0;
        boolean reading = true;
        while (reading) {
          int index = input.decodeElementIndex(serialDesc);
          if (index == -1) {
            reading = false;
          } else if (index == 0) {
            // The value read so far is handed to the decoder as the previous value for this
            // element.
            version = input.decodeNullableSerializableElement(serialDesc, 0, IntSerializer.INSTANCE, version);
            seen |= 1;
          } else if (index == 1) {
            data = input.decodeSerializableElement(serialDesc, 1, Data.$serializer.INSTANCE, data);
            seen |= 2;
          } else {
            throw new UnknownFieldException(index);
          }
        }
      }
      input.endStructure(serialDesc);
      // For seen = 1 the local data is still null, and the constructor substitutes an empty Data.
      return new RedirectMessage(seen, version, data, null);
    }

    @Override
    public void serialize(Encoder encoder, RedirectMessage value) {
      SerialDescriptor serialDesc = getDescriptor();
      CompositeEncoder output = encoder.beginStructure(serialDesc);
      // The rules for leaving out default values live in writeSelf, so this method only opens and
      // closes the structure around it.
      RedirectMessage.writeSelf(value, output, serialDesc);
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
