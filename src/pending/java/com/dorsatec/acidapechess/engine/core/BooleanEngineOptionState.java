/*
 * Holds a true/false engine option, pairing the current setting with the engine's default on top
 * of the name kept by EngineOptionState, and converts it to and from kotlinx.serialization formats
 * under the serial name "boolean". The nested $serializer writes name, value and default as
 * elements 0, 1 and 2. It reads them back either in fixed order or by index, recording which
 * indices arrived in a bitmask. The marker constructor keeps decoded values only for flagged
 * indices and uses false otherwise, so an element skipped on writing decodes back to what was
 * written.
 */
package com.dorsatec.acidapechess.engine.core;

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
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
@SerialName("boolean")
public final class BooleanEngineOptionState extends EngineOptionState {
	/**
	 * Shared holder whose serializer() hands out the nested $serializer; the
	 * DefaultConstructorMarker overload just forwards to the private constructor.
	 */
	public static final Companion Companion = new Companion(null);

	private boolean value;

	private boolean defaultValue;

	public final boolean getDefaultValue() {
		return this.defaultValue;
	}

	public final boolean getValue() {
		return this.value;
	}

	public final void setDefaultValue(boolean defaultValue) {
		this.defaultValue = defaultValue;
	}

	public final void setValue(boolean value) {
		this.value = value;
	}

	public static final class Companion {
		private Companion() {
		}

		/**
		 * Returns the one $serializer instance rather than building a new serializer on each call.
		 */
		public final KSerializer<BooleanEngineOptionState> serializer() {
			return $serializer.INSTANCE;
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}

	/**
	 * Passing null selects the base marker constructor, which sets the name to the empty string;
	 * value and defaultValue keep Java's default of false.
	 */
	public BooleanEngineOptionState() {
		super(null);
	}

	// Each bit of seenFlags marks an element that was present in the input; missing ones get their defaults.
	public BooleanEngineOptionState(int seenFlags, String name, boolean value, boolean defaultValue, SerializationConstructorMarker constructorMarker) {
        super(seenFlags, name, constructorMarker);
		if ((seenFlags & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seenFlags, 0, $serializer.INSTANCE.getDescriptor());
        }
        // Bit 2 stands for element 1, "value", and bit 4 for element 2, "default". Example:
        // seenFlags 5 (1+4) keeps the name and defaultValue but resets value to false.
        if ((seenFlags & 2) == 0) {
            this.value = false;
        } else {
            this.value = value;
        }
        if ((seenFlags & 4) == 0) {
            this.defaultValue = false;
        } else {
            this.defaultValue = defaultValue;
        }
    }

	/**
	 * Stateless singleton used both by Companion.serializer() and by the base class's sealed
	 * serializer; its descriptor is built once in the static block.
	 */
	public static final class $serializer implements GeneratedSerializer<BooleanEngineOptionState> {
		public static final $serializer INSTANCE = new $serializer();
		public static final SerialDescriptor descriptor;

        private $serializer() {
        }

        @Override
		public SerialDescriptor getDescriptor() {
			return descriptor;
		}

		@Override
		public KSerializer<?>[] typeParametersSerializers() {
			return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
		}

		@Override
		public KSerializer<?>[] childSerializers() {
			// The order must match the descriptor indices: the name string at 0, then two
			// booleans.
			return new KSerializer[]{StringSerializer.INSTANCE, BooleanSerializer.INSTANCE, BooleanSerializer.INSTANCE};
		}

		@Override
		public BooleanEngineOptionState deserialize(Decoder decoder) {
			SerialDescriptor serialDesc = getDescriptor();
			CompositeDecoder beginStructure = decoder.beginStructure(serialDesc);
			String name;
			boolean value;
			boolean defaultValue;
			int seenFlags;

			// When the format promises every element in declaration order, indices 0 to 2 are read
			// directly; 7 sets the bits for all three, so no field falls back to a default.
			if (beginStructure.decodeSequentially()) {
				name = beginStructure.decodeStringElement(serialDesc, 0);
				value = beginStructure.decodeBooleanElement(serialDesc, 1);
				defaultValue = beginStructure.decodeBooleanElement(serialDesc, 2);
				seenFlags = 7;
			} else {
				name = null;
				value = false;
				defaultValue = false;
				seenFlags = 0;
				boolean loop = true;
				while (loop) {
					// Here the input decides the order; -1 ends the structure, and a repeated
					// index overwrites the earlier value while its bit stays set.
					int element = beginStructure.decodeElementIndex(serialDesc);
					switch (element) {
						case -1:
							loop = false;
							break;
						case 0:
							name = beginStructure.decodeStringElement(serialDesc, 0);
							seenFlags |= 1;
							break;
						case 1:
							value = beginStructure.decodeBooleanElement(serialDesc, 1);
							seenFlags |= 2;
							break;
						case 2:
							defaultValue = beginStructure.decodeBooleanElement(serialDesc, 2);
							seenFlags |= 4;
							break;
						default:
							// Any index outside 0 to 2 aborts decoding instead of being skipped.
							throw new UnknownFieldException(element);
					}
				}
			}
			// Closes the structure opened by beginStructure above; the decoder expects this
			// matching call once all elements have been read.
			beginStructure.endStructure(serialDesc);
			// The name may still be null here when element 0 was absent; the base constructor then
			// replaces it with "" because bit 1 is clear.
			return new BooleanEngineOptionState(seenFlags, name, value, defaultValue, null);
		}

		@Override
		public void serialize(Encoder encoder, BooleanEngineOptionState booleanEngineOptionState) {
			SerialDescriptor serialDesc = getDescriptor();
			CompositeEncoder querySerializersComposite = encoder.beginStructure(serialDesc);
			// The name is written unconditionally, so it appears in every encoded form regardless
			// of format settings.
			querySerializersComposite.encodeStringElement(serialDesc, 0, booleanEngineOptionState.getName());
			// Elements holding their default value are written only when the format asks for defaults.
			if (querySerializersComposite.shouldEncodeElementDefault(serialDesc, 1) || booleanEngineOptionState.getValue()) {
				querySerializersComposite.encodeBooleanElement(serialDesc, 1, booleanEngineOptionState.getValue());
			}
			if (querySerializersComposite.shouldEncodeElementDefault(serialDesc, 2) || booleanEngineOptionState.getDefaultValue()) {
				querySerializersComposite.encodeBooleanElement(serialDesc, 2, booleanEngineOptionState.getDefaultValue());
			}
			querySerializersComposite.endStructure(serialDesc);
		}

        static {
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("boolean", INSTANCE, 3);
            // The second argument marks each element optional, matching the constructor that fills
            // absent ones with defaults; "default" is the external name of the defaultValue
            // property.
            pluginGeneratedSerialDescriptor.addElement("name", true);
            pluginGeneratedSerialDescriptor.addElement("value", true);
            pluginGeneratedSerialDescriptor.addElement("default", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }
    }
}
