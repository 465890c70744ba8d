/*
 * Holds one model value inside a late-initialized observable and exposes it both as that
 * observable and as a plain model property that reads and writes through it.
 */
package com.pelnoria.apeapp.core;

import com.pelnoria.apeapp.core.observable2.LateInitObservable;
import com.pelnoria.apeapp.core.observable2.MutableObservable;

public final class ModelHolder<T> implements ModelView<T> {
    static final kotlin.reflect.KProperty[] $$delegatedProperties = {kotlin.jvm.internal.Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(ModelHolder.class, "model", "getModel()Ljava/lang/Object;", 0))};
    private final MutableObservable<T> storage = new LateInitObservable<>();
    /**
     * Initialized from getObservable after storage is set, so field order matters: if this field
     * were declared earlier, it would capture null.
     */
    private final MutableObservable<T> modelDelegate = getObservable();

    @Override
    public MutableObservable<T> getObservable() {
        return this.storage;
    }

    @Override
    public T getModel() {
        return (T) this.modelDelegate.getValue(this, $$delegatedProperties[0]);
    }

    @Override
    public void setModel(T t) {
        this.modelDelegate.setValue(this, $$delegatedProperties[0], t);
    }
}
