/*
 * Represents a message that carries only the version element "v" from Message and has no fields of
 * its own. Serializing opens a structure, lets writeSelf delegate to Message.write$Self, and
 * closes it. Deserializing reads the nullable version into a local, records in a one-bit mask
 * whether it appeared, and passes both to the superclass constructor.
 */
package com.dorsatec.acidapechess.online.lichess.core;

import kotlin.jvm.internal.DefaultConstructorMarker;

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
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

@Serializable
public final class UnknownMessage extends Message {
  public static final Companion Companion = new Companion(null);

  /**
   * There are no own elements, so the output is exactly what Message.write$Self emits.
   */
  public static final void writeSelf(UnknownMessage $this, CompositeEncoder output, SerialDescriptor serialDesc) {
    Message.write$Self($this, output, serialDesc);
  }

  public UnknownMessage() {
  }

  public static final class Companion {
    private Companion() {
    }

    public final KSerializer<UnknownMessage> serializer() {
      return $serializer.INSTANCE;
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  /**
   * Bit 0 of i tells whether the version was present; the mask and the version are handed to the
   * superclass unchanged.
   */
  public UnknownMessage(int i, Integer version, SerializationConstructorMarker serializationConstructorMarker) {
    super(i, version, serializationConstructorMarker);
  }

  public static final class $serializer implements GeneratedSerializer<UnknownMessage> {
    public static final $serializer INSTANCE = new $serializer();
    public static final SerialDescriptor descriptor;

    static {
      // Unlike the redirect message, the serial name here is the fully qualified class name; the
      // single optional element sits at index 0.
      PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor(
          "com.dorsatec.acidapechess.online.lichess.core.UnknownMessage", INSTANCE, 1);
      serialDesc.addElement("v", true);
      descriptor = serialDesc;
    }

    private $serializer() {
    }

    @Override
    public KSerializer<?>[] childSerializers() {
      // The version is a nullable Int, so an explicit null in the input is accepted.
      return new KSerializer<?>[]{BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE)};
    }

    @Override
    public UnknownMessage deserialize(Decoder decoder) {
      SerialDescriptor serialDesc = getDescriptor();
      CompositeDecoder input = decoder.beginStructure(serialDesc);
      Integer version;
      // Bit mask of the elements found in the input
      int seen;
      // Sequential formats supply the single element directly, so the mask is 1.
      if (input.decodeSequentially()) {
        version = input.decodeNullableSerializableElement(serialDesc, 0, IntSerializer.INSTANCE, null);
        seen = 1;
      } else {
        version = null;
        seen = 0;
        boolean reading = true;
        while (reading) {
          // Reads until -1, and any other index than 0 reported by the decoder raises
          // UnknownFieldException.
          int index = input.decodeElementIndex(serialDesc);
          if (index == -1) {
            reading = false;
          } else if (index == 0) {
            version = input.decodeNullableSerializableElement(serialDesc, 0, IntSerializer.INSTANCE, version);
            seen |= 1;
          } else {
            throw new UnknownFieldException(index);
          }
        }
      }
      input.endStructure(serialDesc);
      // With seen = 0 the version stays null when the input had no "v" element.
      return new UnknownMessage(seen, version, null);
    }

    @Override
    public void serialize(Encoder encoder, UnknownMessage value) {
      SerialDescriptor serialDesc = getDescriptor();
      CompositeEncoder output = encoder.beginStructure(serialDesc);
      UnknownMessage.writeSelf(value, output, serialDesc);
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
