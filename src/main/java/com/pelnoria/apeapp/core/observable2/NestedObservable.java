/*
 * Views one part of a parent observable's value: getter extracts the part, and setter builds a new
 * parent value with that part replaced, which is written back to the parent. It stores nothing
 * itself and shares the parent's onChanged emitter, so its listeners fire on any parent change
 * even when this part stayed the same.
 */
package com.pelnoria.apeapp.core.observable2;

import com.pelnoria.apeapp.core.events.Subscribable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;

public final class NestedObservable<T extends Object, ParentT extends Object> implements MutableObservable<T> {
	private final MutableObservable2<ParentT> parent;
	private final Function1<ParentT, T> getter;
	private final Function2<ParentT, T, ParentT> setter;

	public NestedObservable(MutableObservable2<ParentT> parent, Function1<? super ParentT, ? extends T> getter, Function2<? super ParentT, ? super T, ? extends ParentT> setter) {
		this.parent = parent;
		this.getter = (Function1<ParentT, T>) getter;
		this.setter = (Function2<ParentT, T, ParentT>) setter;
	}

	@Override
	public void setValue(Object thisRef, KProperty<?> property, T value) {
		this.setValue(value);
	}

	@Override
	public T getValue(Object thisRef, KProperty<?> property) {
		return this.getValue();
	}

	@Override
	public boolean hasValue() {
		return this.parent.hasValue();
	}

	@Override
	public Subscribable<Unit> getOnChanged() {
		return this.parent.getOnChanged();
	}

	@Override
	public T getValue() {
		return this.getter.invoke(this.parent.getValue());
	}

	@Override
	public void setValue(T value) {
		// Reads the parent's current value and writes a whole new parent value, leaving any
		// decision to emit to the parent's own setValue.
		this.parent.setValue(this.setter.invoke(this.parent.getValue(), value));
	}
}
