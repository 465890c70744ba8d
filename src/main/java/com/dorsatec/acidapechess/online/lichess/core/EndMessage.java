/*
 * Defines a message tagged end that adds no fields to Message, together with its serializer, which
 * reads or writes only the optional version element v and passes a one-bit presence mask to the
 * Message constructor.
 */
package com.dorsatec.acidapechess.online.lichess.core;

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
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

/**
 * The serial name end matches the descriptor name, and the class carries no payload of its own.
 */
@SerialName("end")
@Serializable
public final class EndMessage extends Message {

  public static final Companion Companion = new Companion(null);

  // seen is a bit mask of the fields present in the decoded input
  public EndMessage(int seen, Integer version,
      SerializationConstructorMarker serializationConstructorMarker) {
    super(seen, version, serializationConstructorMarker);
    // The mask of required elements is 0, so no element is mandatory and this test never throws.
    if ((seen & 0) != 0) {
      PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
    }
  }

  /**
   * Only the inherited part is written, since this type has no elements of its own.
   */
  public static final void encodeFields(EndMessage endMessage,
      CompositeEncoder compositeEncoder, SerialDescriptor serialDescriptor) {
    Message.write$Self(endMessage, compositeEncoder, serialDescriptor);
  }

  public EndMessage() {
  }

  public static final class Companion {

    private Companion() {
    }

    public final KSerializer<EndMessage> serializer() {
      return $serializer.INSTANCE;
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  public static final class $serializer implements GeneratedSerializer<EndMessage> {

    public static final EndMessage.$serializer INSTANCE;
    public static final SerialDescriptor descriptor;

    static {
      INSTANCE = new $serializer();
      // Descriptor named end with one optional element, v, at index 0.
      PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("end", INSTANCE, 1);
      generatedDescriptor.addElement("v", true);
      descriptor = generatedDescriptor;
    }

    private $serializer() {
    }

    @Override
    public KSerializer<?>[] childSerializers() {
      // A single child serializer, a nullable Int, so an explicit null version is accepted.
      return new KSerializer[]{
          BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE)};
    }

    @Override
    public EndMessage deserialize(Decoder decoder) {
      SerialDescriptor serialDescriptor = getDescriptor();
      CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
      Object version = null;

      boolean done = true;
      int seen = 0;
      // Sequential decoders yield version directly with seen 1; otherwise the loop sets bit 1 when
      // v appears, stops at -1 and throws UnknownFieldException for any other index.
      if (compositeDecoder.decodeSequentially()) {
        version = compositeDecoder
            .decodeNullableSerializableElement(serialDescriptor, 0, IntSerializer.INSTANCE, null);
        seen = 1;
      } else {

        while (done) {
          int i = compositeDecoder.decodeElementIndex(serialDescriptor);
          switch (i) {
            case 0:
              version = compositeDecoder
                  .decodeNullableSerializableElement(serialDescriptor, 0, IntSerializer.INSTANCE, version);
              seen |= 1;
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
      // Example: input with no v leaves seen 0 and version null, and both are handed to Message.
      return new EndMessage(seen, (Integer) version, null);
    }

    @Override
    public void serialize(Encoder encoder, EndMessage endMessage) {
      SerialDescriptor serialDescriptor = getDescriptor();
      CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
      // encodeFields does the writing between the start and end of the structure.
      EndMessage.encodeFields(endMessage, compositeEncoder, serialDescriptor);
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
