/*
 * Change callback handed to the ValueStates storage of ObservableProperty2. It turns a value
 * change into a payload-free onChanged emission on the owning instance, so listeners learn only
 * that something changed.
 */
package com.pelnoria.apeapp.core.observable2;

import com.pelnoria.apeapp.core.events.EmittersKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class ValueChangeNotifier extends Lambda<Unit> implements Function2<ObservableProperty2<?>, Object, Unit> {
    public static final ValueChangeNotifier INSTANCE = new ValueChangeNotifier();

    ValueChangeNotifier() {
        super(2);
    }

    @Override
    public Unit invoke(ObservableProperty2<?> observableProperty2, Object obj) {
        notifyChanged(observableProperty2, obj);
        return Unit.INSTANCE;
    }

    /**
     * The new value argument is ignored; listeners must call getValue to see it.
     */
    public final void notifyChanged(ObservableProperty2<?> observableProperty2, Object obj) {
        EmittersKt.emitUnit(observableProperty2.getOnChanged());
    }
}
