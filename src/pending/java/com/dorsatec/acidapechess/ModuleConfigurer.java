/*
 * Sets up a serializers module by declaring EngineOption.State as a polymorphic base and handing
 * registration of its concrete subclasses to PolymorphicRegistrar. EngineOption's factory passes
 * the single INSTANCE to SerializersModule.
 */
package com.dorsatec.acidapechess;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlinx.serialization.modules.SerializersModuleBuilder;

final class ModuleConfigurer extends Lambda implements Function1 {
    public static final ModuleConfigurer INSTANCE;

    @Override
    public Object invoke(Object builder) {
        // The untyped bridge casts its argument to the module builder and returns Unit as
        // Function1 requires.
        this.invoke((SerializersModuleBuilder) builder);
        return Unit.INSTANCE;
    }

    public final void invoke(SerializersModuleBuilder builder) {
        KClass kClass = Reflection.getOrCreateKotlinClass(EngineOption.State.class);
        // The empty array means no further base classes share these subclass registrations.
        KClass[] baseClass = new KClass[0];
        Function1 registrar = PolymorphicRegistrar.INSTANCE;
        builder.polymorphic(kClass, baseClass, registrar);
    }

    ModuleConfigurer() {
        super(1);
    }

    static {
        INSTANCE = new ModuleConfigurer();
    }
}
