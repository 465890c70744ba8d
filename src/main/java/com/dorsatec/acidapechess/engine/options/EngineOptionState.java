/*
 * Common base of the option states. It holds the option name and writes it as element 0 of every
 * subtype's serial form. It also provides a polymorphic serializer that SealedSerializerFactory
 * builds lazily. Subtypes call writeSelf before writing their own elements, and they pass their
 * seen bitmask to the seen-bits constructor so that bit 1 decides the name.
 */
package com.dorsatec.acidapechess.engine.options;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.SerializationConstructorMarker;

@Serializable
public abstract class EngineOptionState {

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }


    public static final Lazy<KSerializer<Object>> getSerializerProvider() {
        return serializerProvider;
    }

    private EngineOptionState() {
        super();
        this.name = "";
    }

    public static final void writeSelf(EngineOptionState self, CompositeEncoder output, SerialDescriptor serialDesc) {
        boolean encodeDefault = output.shouldEncodeElementDefault(serialDesc, 0);
        // The name is left out while it equals the empty default, unless the encoder asks for
        // defaults.
        if (encodeDefault || !Intrinsics.areEqual(self.name, "")) {
            output.encodeStringElement(serialDesc, 0, self.name);
        }
    }

    public EngineOptionState(int seen1, String name, SerializationConstructorMarker serializationConstructorMarker) {

        // Without bit 1 the name falls back to "", matching the no-argument constructor.
        if ((seen1 & 1) == 0) {
            this.name = "";
        } else {
            this.name = name;
        }

    }

    public EngineOptionState(DefaultConstructorMarker $constructor_marker) {
        this();
    }

    private String name;
    /**
     * In PUBLICATION mode several first callers may each run the factory concurrently, but all of
     * them receive the first value stored.
     */
    private static final Lazy<KSerializer<Object>> serializerProvider = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, SealedSerializerFactory.instance);
    public static final EngineOptionState.Companion Companion = new EngineOptionState.Companion(null);

    public static final class Companion {

        private final Lazy<KSerializer<Object>> getSerializerProvider() {
            return EngineOptionState.getSerializerProvider();
        }

        /**
         * Returns the sealed serializer, which picks the subtype serializer by tag. The cast is
         * needed because the lazy holds KSerializer<Object>.
         */
        public final KSerializer<EngineOptionState> serializer() {
            return (KSerializer) this.getSerializerProvider().getValue();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
