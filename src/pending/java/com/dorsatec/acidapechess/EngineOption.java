/*
 * Defines the base for configurable engine options: a name, a fixed default value and a mutable
 * current value. Subclasses add hooks to save state, build and read an Android view, listen for
 * changes and copy themselves. Each subclass pairs with a serializable State subclass.
 * EngineOptionFactory builds the polymorphic serializers module over those states and turns a
 * decoded State back into the matching option.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlinx.serialization.CompositeEncoder;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.PolymorphicSerializer;
import kotlinx.serialization.SerialDescriptor;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.SerializationConstructorMarker;
import kotlinx.serialization.modules.SerialModule;
import kotlinx.serialization.modules.SerialModuleBuildersKt;

public abstract class EngineOption {
    private final String name;
    /**
     * value is the fixed default, while currentValue starts equal to it and is the one that
     * setCurrentValue changes.
     */
    private final Object value;
    private Object currentValue;
    /**
     * Acts as the static entry point for building the serializers module and rebuilding options
     * from State.
     */
    public static final EngineOption.EngineOptionFactory Companion = new EngineOption.EngineOptionFactory(null);

    public final String getName() {
        return this.name;
    }

    public final Object getValue() {
        return this.value;
    }

    public final Object getCurrentValue() {
        return this.currentValue;
    }

    public final void setCurrentValue(Object value) {
        this.currentValue = value;
    }

    public abstract State saveState();

    public abstract View createView(Context context);

    public abstract Object readValue(View view);

    public abstract void writeValue(View view, Object value);

    public abstract void bindChangeListener(View view, Function0<Unit> listener);

    public abstract EngineOption copy();

    public EngineOption(String name, Object value) {
        this.name = name;
        this.value = value;
        // Assigning currentValue after value makes the current value start out as the default.
        this.currentValue = this.value;
    }

    @Serializable
    public abstract static class State {
        private String name;
        public static final EngineOption.State.Companion Companion = new EngineOption.State.Companion(null);

        public static final void writeSelf(State safedRoot, CompositeEncoder belonging, SerialDescriptor serialDesc) {
            // name is written only when it is non-empty or defaults are requested, so an empty
            // name is left out and reads back as empty.
            if (!Intrinsics.areEqual(safedRoot.name, "") || belonging.shouldEncodeElementDefault(serialDesc, 0)) {
                belonging.encodeStringElement(serialDesc, 0, safedRoot.name);
            }

        }

        public final String getName() {
            return this.name;
        }

        public final void setName(String name) {
            this.name = name;
        }

        public State() {
            // name starts as the empty string so writeSelf treats it as the default.
            this.name = "";
        }

        /**
         * Bit 1 of seen marks that name was present in the decoded input; without it, name falls
         * back to the empty string.
         */
        public State(int seen, String name, SerializationConstructorMarker serializationConstructorMarker) {
            if ((seen & 1) != 0) {
                this.name = name;
            } else {
                this.name = "";
            }

        }

        public static final class Companion {
            public final KSerializer<State> serializer() {
                // Builds a new polymorphic serializer over State on each call. It can resolve only
                // the subclasses registered in the module from createModule.
                return new PolymorphicSerializer<>(Reflection.getOrCreateKotlinClass(State.class));
            }

            private Companion() {
            }

            public Companion(DefaultConstructorMarker $constructor_marker) {
                this();
            }
        }
    }

    public static final class EngineOptionFactory {
        private EngineOptionFactory() {
        }

        public final SerialModule createModule() {
            // The module declares State as a polymorphic base through ModuleConfigurer, which
            // registers the four State subclasses through PolymorphicRegistrar.
            return SerialModuleBuildersKt.SerializersModule(ModuleConfigurer.INSTANCE);
        }

        public EngineOptionFactory(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * Picks the option class from the runtime type of the State. Only IntEngineOption receives
         * id, and a State of any other subclass, or null, yields null.
         */
        public final EngineOption createOption(int id, State state) {
            return state instanceof BooleanEngineOption.State ? new BooleanEngineOption((BooleanEngineOption.State) state)
                    : state instanceof IntEngineOption.State ? new IntEngineOption(id, (IntEngineOption.State) state)
                    : state instanceof StringEngineOption.State ? new StringEngineOption((StringEngineOption.State) state)
                    : state instanceof ComboEngineOption.State ? new ComboEngineOption((ComboEngineOption.State) state)
                    : null;
        }
    }
}
