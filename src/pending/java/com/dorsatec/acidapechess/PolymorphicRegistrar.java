/*
 * Registers the boolean, int, string and combo State subclasses, each with its own serializer,
 * under the polymorphic EngineOption.State base that ModuleConfigurer declares. A State subclass
 * left out here cannot be serialized polymorphically. EngineOption's createOption should cover the
 * same set of subclasses.
 */
package com.dorsatec.acidapechess;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlinx.serialization.modules.PolymorphicModuleBuilder;

final class PolymorphicRegistrar extends Lambda implements Function1 {
    public static final PolymorphicRegistrar INSTANCE;

    @Override
    public Object invoke(Object builder) {
        this.invoke((PolymorphicModuleBuilder) builder);
        return Unit.INSTANCE;
    }

    public final void invoke(PolymorphicModuleBuilder<Object> builder) {
        // Each registration maps a KClass to the serializer returned by that class's companion;
        // for combo this is ComboEngineOption.State.$serializer.
        builder.with(Reflection.getOrCreateKotlinClass(BooleanEngineOption.State.class), BooleanEngineOption.State.Companion.serializer());
        builder.with(Reflection.getOrCreateKotlinClass(IntEngineOption.State.class), IntEngineOption.State.Companion.serializer());
        builder.with(Reflection.getOrCreateKotlinClass(StringEngineOption.State.class), StringEngineOption.State.Companion.serializer());
        builder.with(Reflection.getOrCreateKotlinClass(ComboEngineOption.State.class), ComboEngineOption.State.Companion.serializer());
    }

    PolymorphicRegistrar() {
        super(1);
    }

    static {
        INSTANCE = new PolymorphicRegistrar();
    }
}
