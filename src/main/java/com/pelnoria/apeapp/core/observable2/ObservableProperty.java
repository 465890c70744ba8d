/*
 * Observable holding a value. On each real change it runs an optional callback, stores the value,
 * posts an object to an event bus and emits onChanged, in that order. The posted object comes from
 * computeSource at the time of each change, after the new value is stored.
 */
package com.pelnoria.apeapp.core.observable2;

import com.pelnoria.apeapp.core.eventbus.EventBus;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.events.Observable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class ObservableProperty<T extends Object> implements MutableObservable2<T> {
	private T value;
	private final Observable<Unit> changed;
	private final EventBus store;
	private final Function0<Object> computeSource;
	private final Function1<T, Unit> onChange;

	public ObservableProperty(T defaultValue, EventBus store, Function0<? extends Object> computeSource, Function1<? super T, Unit> onChange) {
		this.store = store;
		this.computeSource = (Function0<Object>) computeSource;
		this.onChange = (Function1<T, Unit>) onChange;
		this.value = defaultValue;
		this.changed = new Observable<>();
	}

	@Override
	public Observable<Unit> getOnChanged() {
		return this.changed;
	}

	public final void writeValue(Object thisRef, KProperty<?> property, T value) {
		this.setValue(value);
	}

	public final T readValue(Object thisRef, KProperty<?> property) {
		return this.getValue();
	}

	@Override
	public boolean hasValue() {
		return true;
	}

	@Override
	public T getValue() {
		return this.value;
	}

	@Override
	public void setValue(T value) {
		// Values equal by equals are ignored, with no callback, no post and no emit.
		if (!Intrinsics.areEqual(value, this.value)) {
			Function1<T, Unit> onChange = this.onChange;
			if (onChange != null) {
				// Runs before the field is updated, so the callback can still read the old value
				// through getValue.
				onChange.invoke(value);
			}

			this.value = value;
			// Runs after the assignment, so whatever computeSource reads already sees the new
			// value.
			store.post(computeSource.invoke());
			EmittersKt.emitUnit(this.getOnChanged());
		}

	}
}
