/*
 * Holds a single writable value that can also serve as a Kotlin property delegate. Storage and
 * change detection go to an ObservableProperty built by ValueStates.pairState. That property is
 * given this instance and ValueChangeNotifier, which emits onChanged on the owner. Both the
 * delegate accessors and the plain accessors go to the same storage.
 */
package com.pelnoria.apeapp.core.observable2;

import com.pelnoria.apeapp.core.ObservableProperty;
import com.pelnoria.apeapp.core.ValueStates;
import com.pelnoria.apeapp.core.events.Observable;

import kotlin.Unit;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class ObservableProperty2<T> implements MutableObservable<T> {
    /**
     * All reads and writes go to this property using the reference in delegatedProperties.
     */
    private final ObservableProperty valueProperty;
    private final Observable<Unit> onChanged;

    @SuppressWarnings("unchecked")
    static final KProperty<Object>[] delegatedProperties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(ObservableProperty2.class, "value", "getValue()Ljava/lang/Object;", 0))};

    public ObservableProperty2(T t) {
        // Receives this instance together with the notifier, so a change callback can reach the
        // owner's onChanged.
        this.valueProperty = ValueStates.pairState(this, t, ValueChangeNotifier.INSTANCE);
        this.onChanged = new Observable<>();
    }

    @Override
    public void setValue(Object obj, KProperty<?> property, T value) {
        setValue(value);
    }

    @Override
    public T getValue(Object obj, KProperty<?> property) {
        return getValue();
    }

    @Override
    public boolean hasValue() {
        return true;
    }

    @Override
    public Observable<Unit> getOnChanged() {
        return this.onChanged;
    }

    @Override
    public T getValue() {
        // The stored value is typed Object, hence the unchecked cast back to T.
        return (T) this.valueProperty.getValue(this, delegatedProperties[0]);
    }

    @Override
    public void setValue(T t) {
        this.valueProperty.setValue(this, delegatedProperties[0], t);
    }
}
