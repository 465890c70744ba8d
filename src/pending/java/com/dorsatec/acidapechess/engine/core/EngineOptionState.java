/*
 * Base for the engine option states, keeping only the option name, which is the empty string when
 * not set or not decoded. Its companion builds a sealed-class serializer that chooses among the
 * boolean, int, string and combo subclasses and delegates to each subclass's own $serializer.
 */
package com.dorsatec.acidapechess.engine.core;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.SerializationConstructorMarker;

@Serializable
public abstract class EngineOptionState {
	public static final Companion Companion = new Companion(null);

	private String name;

	public final String getName() {
		return this.name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public static final class Companion {
		private Companion() {
		}

		// Polymorphic serializer over all known option state subclasses.
		public final KSerializer<EngineOptionState> serializer() {
			return new SealedClassSerializer("com.dorsatec.acidapechess.engine.core.EngineOptionState", Reflection.getOrCreateKotlinClass(EngineOptionState.class), new KClass[]{Reflection.getOrCreateKotlinClass(BooleanEngineOptionState.class), Reflection.getOrCreateKotlinClass(IntEngineOptionState.class), Reflection.getOrCreateKotlinClass(StringEngineOptionState.class), Reflection.getOrCreateKotlinClass(ComboEngineOptionState.class)}, new KSerializer[]{BooleanEngineOptionState.$serializer.INSTANCE, IntEngineOptionState.$serializer.INSTANCE, StringEngineOptionState.$serializer.INSTANCE, ComboEngineOptionState.$serializer.INSTANCE});
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}

	private EngineOptionState() {
		this.name = "";
	}

	// Bit 0 of seenFlags marks whether the name was present in the input.
	public EngineOptionState(int seenFlags, String name, SerializationConstructorMarker constructorMarker) {
		// If bit 0 is clear, the passed name, even null, is replaced by "", so a decoded state
		// never holds a null name.
		if ((seenFlags & 1) == 0) {
            this.name = "";
        } else {
            this.name = name;
        }
    }

	/**
	 * Entry used by the subclasses' no-argument constructors, which pass null; it forwards to the
	 * private constructor that sets the name to "".
	 */
	public EngineOptionState(DefaultConstructorMarker marker) {
		this();
	}
}
