/*
 * Creates the sealed-class serializer for EngineOptionState the first time the lazy in that class
 * is read. The class array and the serializer array are paired by position, so Boolean, Combo, Int
 * and String must stay in the same order in both. The base serial name is the fully qualified
 * class name, and no class annotations are passed.
 */
package com.dorsatec.acidapechess.engine.options;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import java.lang.annotation.Annotation;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;

final class SealedSerializerFactory extends Lambda<KSerializer<Object>> implements kotlin.jvm.functions.Function0<KSerializer<Object>> {

    @Override
    public final KSerializer<Object> invoke() {
        return new SealedClassSerializer("com.dorsatec.acidapechess.engine.options.EngineOptionState", Reflection.getOrCreateKotlinClass(EngineOptionState.class), new kotlin.reflect.KClass[]{Reflection.getOrCreateKotlinClass(BooleanEngineOptionState.class), Reflection.getOrCreateKotlinClass(ComboEngineOptionState.class), Reflection.getOrCreateKotlinClass(IntEngineOptionState.class), Reflection.getOrCreateKotlinClass(StringEngineOptionState.class)}, new KSerializer[]{BooleanEngineOptionState.$serializer.INSTANCE, ComboEngineOptionState.$serializer.INSTANCE, IntEngineOptionState.$serializer.INSTANCE, StringEngineOptionState.$serializer.INSTANCE}, new Annotation[0]);
    }


    /**
     * The single shared instance handed to LazyKt.lazy as the initializer.
     */
    public static final SealedSerializerFactory instance = new SealedSerializerFactory();

    SealedSerializerFactory() {
        super(0);
    }
}
