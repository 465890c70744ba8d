/*
 * Holds a numeric engine option with its current setting, the engine's default and a lower and
 * upper bound, on top of the inherited name. It converts to and from kotlinx.serialization formats
 * under the serial name "int". Its $serializer maps name, value, default, min and max to element
 * indices 0 to 4 and decodes either in fixed order or by index, collecting seen indices in a
 * bitmask. The marker constructor keeps only flagged numbers and uses 0 for the rest, and
 * serialize skips zeros unless the format asks for defaults, so an omitted element decodes back to
 * 0. The setters store numbers as given without clamping value into min and max.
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
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
@SerialName("int")
public final class IntEngineOptionState extends EngineOptionState {
	public static final Companion Companion = new Companion(null);

	/**
	 * Current setting; every int field starts at 0, the same value used when an element is missing
	 * or skipped.
	 */
	private int value;

	private int defaultValue;

	/**
	 * Lower bound; stored and returned exactly as set or decoded.
	 */
	private int min;

	private int max;

	public final int getDefaultValue() {
		return this.defaultValue;
	}

	public final int getMax() {
		return this.max;
	}

	public final int getMin() {
		return this.min;
	}

	public final int getValue() {
		return this.value;
	}

	public final void setDefaultValue(int defaultValue) {
		this.defaultValue = defaultValue;
	}

	public final void setMax(int max) {
		this.max = max;
	}

	public final void setMin(int min) {
		this.min = min;
	}

	public final void setValue(int value) {
		this.value = value;
	}

	public static final class Companion {
		private Companion() {
		}

		public final KSerializer<IntEngineOptionState> serializer() {
			return $serializer.INSTANCE;
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}

	/**
	 * Passing null picks the base marker constructor, which sets the name to ""; all four numbers
	 * stay 0.
	 */
	public IntEngineOptionState() {
		super(null);
	}

	// Each bit of seenFlags marks an element that was present in the input; missing ones get their defaults.
	public IntEngineOptionState(int seenFlags, String name, int value, int defaultValue, int min, int max, SerializationConstructorMarker constructorMarker) {
        super(seenFlags, name, constructorMarker);
		if ((seenFlags & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seenFlags, 0, $serializer.INSTANCE.getDescriptor());
        }
        // Bits 2, 4, 8 and 16 stand for elements 1 to 4. Example: seenFlags 19 (1+2+16) keeps
        // name, value and max, and sets defaultValue and min to 0.
        if ((seenFlags & 2) == 0) {
            this.value = 0;
        } else {
            this.value = value;
        }
        if ((seenFlags & 4) == 0) {
            this.defaultValue = 0;
        } else {
            this.defaultValue = defaultValue;
        }
        if ((seenFlags & 8) == 0) {
            this.min = 0;
        } else {
            this.min = min;
        }
        if ((seenFlags & 16) == 0) {
            this.max = 0;
        } else {
            this.max = max;
        }
    }

	/**
	 * Stateless singleton shared by Companion.serializer() and the base class's sealed serializer.
	 */
	public static final class $serializer implements GeneratedSerializer<IntEngineOptionState> {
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
			// One serializer per index in descriptor order: the name string, then four ints.
			return new KSerializer[]{StringSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE};
		}

		@Override
		public IntEngineOptionState deserialize(Decoder decoder) {
			SerialDescriptor serialDesc = getDescriptor();
			CompositeDecoder beginStructure = decoder.beginStructure(serialDesc);
			String str;
			int value;
			int defaultValue;
			int min;
			int max;
			int seenFlags;

			// Sequential formats supply all five elements in order; 31 sets bits 0 to 4, so no
			// field falls back to 0.
			if (beginStructure.decodeSequentially()) {
				str = beginStructure.decodeStringElement(serialDesc, 0);
				value = beginStructure.decodeIntElement(serialDesc, 1);
				defaultValue = beginStructure.decodeIntElement(serialDesc, 2);
				min = beginStructure.decodeIntElement(serialDesc, 3);
				max = beginStructure.decodeIntElement(serialDesc, 4);
				seenFlags = 31;
			} else {
				str = null;
				value = 0;
				defaultValue = 0;
				min = 0;
				max = 0;
				seenFlags = 0;
				boolean loop = true;
				while (loop) {
					// The input decides the order here; -1 ends the loop, and a repeated index
					// overwrites the earlier number.
					int element = beginStructure.decodeElementIndex(serialDesc);
					switch (element) {
						case -1:
							loop = false;
							break;
						case 0:
							str = beginStructure.decodeStringElement(serialDesc, 0);
							seenFlags |= 1;
							break;
						case 1:
							value = beginStructure.decodeIntElement(serialDesc, 1);
							seenFlags |= 2;
							break;
						case 2:
							defaultValue = beginStructure.decodeIntElement(serialDesc, 2);
							seenFlags |= 4;
							break;
						case 3:
							min = beginStructure.decodeIntElement(serialDesc, 3);
							seenFlags |= 8;
							break;
						case 4:
							max = beginStructure.decodeIntElement(serialDesc, 4);
							seenFlags |= 16;
							break;
						default:
							// Any index outside 0 to 4 aborts decoding.
							throw new UnknownFieldException(element);
					}
				}
			}
			beginStructure.endStructure(serialDesc);
			// str holds the name; if element 0 was absent it is still null and the base
			// constructor turns it into "".
			return new IntEngineOptionState(seenFlags, str, value, defaultValue, min, max, null);
		}

		@Override
		public void serialize(Encoder encoder, IntEngineOptionState intEngineOptionState) {
			SerialDescriptor serialDesc = getDescriptor();
			CompositeEncoder querySerializersComposite = encoder.beginStructure(serialDesc);
			querySerializersComposite.encodeStringElement(serialDesc, 0, intEngineOptionState.getName());
			// Elements holding their default value are written only when the format asks for defaults.
			if (querySerializersComposite.shouldEncodeElementDefault(serialDesc, 1) || intEngineOptionState.getValue() != 0) {
				querySerializersComposite.encodeIntElement(serialDesc, 1, intEngineOptionState.getValue());
			}
			if (querySerializersComposite.shouldEncodeElementDefault(serialDesc, 2) || intEngineOptionState.getDefaultValue() != 0) {
				querySerializersComposite.encodeIntElement(serialDesc, 2, intEngineOptionState.getDefaultValue());
			}
			if (querySerializersComposite.shouldEncodeElementDefault(serialDesc, 3) || intEngineOptionState.getMin() != 0) {
				querySerializersComposite.encodeIntElement(serialDesc, 3, intEngineOptionState.getMin());
			}
			if (querySerializersComposite.shouldEncodeElementDefault(serialDesc, 4) || intEngineOptionState.getMax() != 0) {
				querySerializersComposite.encodeIntElement(serialDesc, 4, intEngineOptionState.getMax());
			}
			querySerializersComposite.endStructure(serialDesc);
		}

        static {
            // Five optional elements; "default" is the external name of defaultValue.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("int", INSTANCE, 5);
            pluginGeneratedSerialDescriptor.addElement("name", true);
            pluginGeneratedSerialDescriptor.addElement("value", true);
            pluginGeneratedSerialDescriptor.addElement("default", true);
            pluginGeneratedSerialDescriptor.addElement("min", true);
            pluginGeneratedSerialDescriptor.addElement("max", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }
    }
}
