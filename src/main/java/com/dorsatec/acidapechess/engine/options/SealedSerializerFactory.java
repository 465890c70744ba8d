package com.dorsatec.acidapechess.engine.options;

import f.m0.d.i0;
import f.m0.d.s;

import java.lang.annotation.Annotation;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;

final class SealedSerializerFactory extends s<KSerializer<Object>> implements f.m0.c.a<KSerializer<Object>> {

    @Override
    public final KSerializer<Object> invoke() {
        // The subclass and serializer arrays are matched by position, and each serializer's serial
        // name, such as "boolean" or "combo", is the type tag. A new subtype therefore needs
        // entries at the same index in both arrays.
        return new SealedClassSerializer("com.dorsatec.acidapechess.engine.options.EngineOptionState", i0.b(EngineOptionState.class), new f.q0.c_2[]{i0.b(BooleanEngineOptionState.class), i0.b(ComboEngineOptionState.class), i0.b(IntEngineOptionState.class), i0.b(StringEngineOptionState.class)}, new KSerializer[]{BooleanEngineOptionState.$serializer.INSTANCE, ComboEngineOptionState.$serializer.INSTANCE, IntEngineOptionState.$serializer.INSTANCE, StringEngineOptionState.$serializer.INSTANCE}, new Annotation[0]);
    }


    public static final SealedSerializerFactory instance = new SealedSerializerFactory();

    SealedSerializerFactory() {
        super(0);
    }
}
