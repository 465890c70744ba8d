/*
 * Supplies, as a zero-argument function, a PolymorphicSerializer for the abstract Message class,
 * which Message's lazy holder calls once to fill its cache.
 */
package com.dorsatec.acidapechess.online.lichess.core;

import java.lang.annotation.Annotation;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.PolymorphicSerializer;

// Builds the polymorphic serializer for all Message subtypes on first use
final class MessageSerializerProvider extends Lambda<KSerializer<Object>> implements Function0<KSerializer<Object>> {
    public static final MessageSerializerProvider INSTANCE = new MessageSerializerProvider();

    MessageSerializerProvider() {
        // Passes 0 as the arity, matching Function0.
        super(0);
    }

    @Override
    public final KSerializer<Object> invoke() {
        // Passing Message's Kotlin class makes Message the declared base type for polymorphic
        // encoding and decoding. The empty array adds no class annotations.
        return new PolymorphicSerializer(Reflection.getOrCreateKotlinClass(Message.class), new Annotation[0]);
    }
}
