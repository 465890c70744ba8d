/*
 * Entry points that build observables from different origins: a field of a parent observable
 * reached through getter and setter functions, a plain stored value, or a Kotlin property
 * reference. Each call returns a new wrapper; nothing is cached or shared between calls.
 */
package com.pelnoria.apeapp.core.observable2;

import com.pelnoria.apeapp.core.ModelView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ObservableFactoryKt {
    /**
     * Uses the view's observable as the parent, so writes go through the setter, which returns a
     * new parent value rather than mutating the old one.
     */
    public static final <T, ParentT> MutableObservable<T> createViewProperty(ModelView<ParentT> modelView, Function1<? super ParentT, ? extends T> getter, Function2<? super ParentT, ? super T, ? extends ParentT> setter) {
        return createProperty(modelView.getObservable(), getter, setter);
    }

    public static final <T, ParentT> MutableObservable<T> createProperty(MutableObservable2<ParentT> mutableObservable2, Function1<? super ParentT, ? extends T> getter, Function2<? super ParentT, ? super T, ? extends ParentT> setter) {
        return new NestedObservable<>(mutableObservable2, getter, setter);
    }

    /**
     * The only factory here that stores the value itself instead of reading it from somewhere
     * else.
     */
    public static final <T> MutableObservable<T> createValueProperty(T t) {
        return new ObservableProperty2<>(t);
    }

    public static final <T> MutableObservable<T> createFlowProperty(kotlin.reflect.KMutableProperty0<T> property) {
        return new DelegatedMutableObservable<>(property);
    }

    /**
     * Builds exactly the same kind of object as createSourceFlow; the two differ only in name.
     */
    public static final <T> ReadOnlyObservable<T> createDerivedFlow(kotlin.reflect.KProperty0<? extends T> property) {
        return new DelegatedReadOnlyObservable<>(property);
    }

    public static final <T> ReadOnlyObservable<T> createSourceFlow(kotlin.reflect.KProperty0<? extends T> property) {
        return new DelegatedReadOnlyObservable<>(property);
    }
}
