/*
 * Base for the messages. It holds an optional Integer version v at serial index 0 and supplies one
 * polymorphic serializer for the subclasses. The subclasses shown pass seen to the mask
 * constructor and call write$Self before writing their own elements, so v takes index 0 and bit 1
 * of the mask. Companion.serializer builds that serializer lazily through
 * MessageSerializerProvider and caches it.
 */
package com.dorsatec.acidapechess.online.lichess.core;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.SerializationConstructorMarker;

@Serializable
public abstract class Message {
    public static final Companion Companion = new Companion(null);
    /**
     * With PUBLICATION mode, several threads may run the initializer at once, but only the first
     * result is stored and returned to all of them.
     */
    private static final Lazy<KSerializer<Object>> serializerLazy;
    private Integer v;

    public Message() {
    }

    public Message(int seen, Integer v, SerializationConstructorMarker serializationConstructorMarker) {
        // Bit 1 of seen stands for element 0, v, and when it is clear the version stays null.
        if ((seen & 1) == 0) {
            this.v = null;
        } else {
            this.v = v;
        }
    }

    public static final Lazy<KSerializer<Object>> accessSerializerLazy() {
        return serializerLazy;
    }

    public static final void write$Self(Message self, CompositeEncoder output, SerialDescriptor serialDesc) {
        // A null v is skipped unless defaults are requested, and decoding restores a missing v as
        // null.
        if (output.shouldEncodeElementDefault(serialDesc, 0) || self.v != null) {
            output.encodeNullableSerializableElement(serialDesc, 0, IntSerializer.INSTANCE, self.v);
        }
    }

    public final Integer getVersion() {
        return this.v;
    }

    static {
        Lazy<KSerializer<Object>> lazy;
        lazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, MessageSerializerProvider.INSTANCE);
        serializerLazy = lazy;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        private final Lazy<KSerializer<Object>> getSerializerLazy() {
            return Message.accessSerializerLazy();
        }

        /**
         * The first call triggers MessageSerializerProvider.invoke, and the cached
         * KSerializer<Object> is cast to the Message type.
         */
        public final KSerializer<Message> serializer() {
            return (KSerializer) getSerializerLazy().getValue();
        }
    }
}
