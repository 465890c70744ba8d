/*
 * Holds a choice-list engine option: the selected entry, the engine's default entry and the list
 * of allowed entries, on top of the inherited name. It converts to and from kotlinx.serialization
 * formats under the serial name "combo". Its $serializer maps name, value, default and values to
 * element indices 0 to 3, decoding either in fixed order or by index while recording seen indices
 * in a bitmask. The marker constructor keeps only flagged values and otherwise uses null for the
 * two strings and an empty list for values. serialize omits exactly those default states unless
 * the format asks for defaults, so an omitted element decodes back to what was written.
 */
package com.dorsatec.acidapechess.engine.core;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerialName;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.NullableSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
@SerialName("combo")
public final class ComboEngineOptionState extends EngineOptionState {
	public static final Companion Companion = new Companion(null);

	/**
	 * Selected entry; null when none has been set or decoded.
	 */
	private String value;

	/**
	 * Engine default entry; null when absent from the input.
	 */
	private String defaultValue;

	/**
	 * Allowed entries; both constructors start it as an empty list rather than null.
	 */
	private List<String> values;

	public final String getDefaultValue() {
		return this.defaultValue;
	}

	public final String getValue() {
		return this.value;
	}

	public final List<String> getValues() {
		return this.values;
	}

	public final void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public final void setValue(String value) {
		this.value = value;
	}

	public final void setValues(List<String> values) {
		this.values = values;
	}

	public static final class Companion {
		private Companion() {
		}

		public final KSerializer<ComboEngineOptionState> serializer() {
			return $serializer.INSTANCE;
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}

	/**
	 * The base marker constructor sets the name to ""; value and defaultValue stay null and values
	 * starts empty.
	 */
	public ComboEngineOptionState() {
		super(null);
		this.values = CollectionsKt.emptyList();
	}

	// Each bit of seenFlags marks an element that was present in the input; missing ones get their defaults.
	public ComboEngineOptionState(int seenFlags, String name, String value, String defaultValue, List values, SerializationConstructorMarker constructorMarker) {
        super(seenFlags, name, constructorMarker);
		if ((seenFlags & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seenFlags, 0, $serializer.INSTANCE.getDescriptor());
        }
        // Bits 2, 4 and 8 stand for elements 1, 2 and 3. Example: seenFlags 9 (1+8) leaves value
        // and defaultValue null while keeping the decoded name and list.
        if ((seenFlags & 2) == 0) {
            this.value = null;
        } else {
            this.value = value;
        }
        if ((seenFlags & 4) == 0) {
            this.defaultValue = null;
        } else {
            this.defaultValue = defaultValue;
        }
        // Without bit 8 the list argument is the null left by deserialize, so the empty list is
        // put in its place.
        if ((seenFlags & 8) == 0) {
            this.values = CollectionsKt.emptyList();
        } else {
            this.values = values;
        }
    }

	/**
	 * Stateless singleton shared by Companion.serializer() and the base class's sealed serializer.
	 */
	public static final class $serializer implements GeneratedSerializer<ComboEngineOptionState> {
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
			// The index order must match the descriptor; value and default accept null, and values
			// is an ArrayList whose entries may each be null.
			return new KSerializer[]{StringSerializer.INSTANCE, new NullableSerializer(StringSerializer.INSTANCE), new NullableSerializer(StringSerializer.INSTANCE), new ArrayListSerializer(new NullableSerializer(StringSerializer.INSTANCE))};
		}

		@Override
		public ComboEngineOptionState deserialize(Decoder decoder) {
			SerialDescriptor serialDesc = getDescriptor();
			CompositeDecoder beginStructure = decoder.beginStructure(serialDesc);
			Object decodeSerializableElement;
			String defaultValue;
			String name;
			String value;
			int seenFlags;
			// Sequential formats give all four elements in order, so 15 sets bits 0 to 3 and
			// nothing falls back to a default.
			if (beginStructure.decodeSequentially()) {
				name = beginStructure.decodeStringElement(serialDesc, 0);
				// null is passed as the previous value because nothing has been decoded yet on
				// this path.
				value = beginStructure.decodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, null);
				defaultValue = beginStructure.decodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, null);
				decodeSerializableElement = beginStructure.decodeSerializableElement(serialDesc, 3, new ArrayListSerializer(new NullableSerializer(StringSerializer.INSTANCE)), null);
				seenFlags = 15;
			} else {
				name = null;
				value = null;
				defaultValue = null;
				decodeSerializableElement = null;
				seenFlags = 0;
				boolean loop = true;
				while (loop) {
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
							// The value decoded so far is passed as the previous value, so a
							// repeated index is handed the earlier result and its bit stays set.
							value = beginStructure.decodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, value);
							seenFlags |= 2;
							break;
						case 2:
							defaultValue = beginStructure.decodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, defaultValue);
							seenFlags |= 4;
							break;
						case 3:
							// The list is handled the same way: a list already decoded is passed
							// back as the previous value if "values" appears again. The list
							// serializer is built anew on each decode.
							decodeSerializableElement = beginStructure.decodeSerializableElement(serialDesc, 3, new ArrayListSerializer(new NullableSerializer(StringSerializer.INSTANCE)), decodeSerializableElement);
							seenFlags |= 8;
							break;
						default:
							// Indices outside 0 to 3 abort decoding with UnknownFieldException.
							throw new UnknownFieldException(element);
					}
				}
			}
			beginStructure.endStructure(serialDesc);
			// The cast is needed because the list was decoded into an Object variable; a missing
			// name arrives as null and becomes "" in the base constructor.
			return new ComboEngineOptionState(seenFlags, name, value, defaultValue, (List) decodeSerializableElement, null);
		}

		@Override
		public void serialize(Encoder encoder, ComboEngineOptionState comboEngineOptionState) {
			SerialDescriptor serialDesc = getDescriptor();
			CompositeEncoder querySerializersComposite = encoder.beginStructure(serialDesc);
			// The name is always written.
			querySerializersComposite.encodeStringElement(serialDesc, 0, comboEngineOptionState.getName());
			// Elements holding their default value are written only when the format asks for defaults.
			if (querySerializersComposite.shouldEncodeElementDefault(serialDesc, 1) || comboEngineOptionState.getValue() != null) {
				querySerializersComposite.encodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, comboEngineOptionState.getValue());
			}
			if (querySerializersComposite.shouldEncodeElementDefault(serialDesc, 2) || comboEngineOptionState.getDefaultValue() != null) {
				querySerializersComposite.encodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, comboEngineOptionState.getDefaultValue());
			}
			// areEqual compares by list equality, so any empty list counts as the default and is
			// skipped, while a non-empty list is always written.
			if (querySerializersComposite.shouldEncodeElementDefault(serialDesc, 3) || !Intrinsics.areEqual(comboEngineOptionState.getValues(), CollectionsKt.emptyList())) {
				querySerializersComposite.encodeSerializableElement(serialDesc, 3, new ArrayListSerializer(new NullableSerializer(StringSerializer.INSTANCE)), comboEngineOptionState.getValues());
			}
			querySerializersComposite.endStructure(serialDesc);
		}

        static {
            // Four optional elements; "default" is the external name of defaultValue and "values"
            // the external name of the list.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("combo", INSTANCE, 4);
            pluginGeneratedSerialDescriptor.addElement("name", true);
            pluginGeneratedSerialDescriptor.addElement("value", true);
            pluginGeneratedSerialDescriptor.addElement("default", true);
            pluginGeneratedSerialDescriptor.addElement("values", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }
    }
}
