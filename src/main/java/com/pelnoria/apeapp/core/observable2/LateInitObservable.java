/*
 * Mutable observable that starts without a value. The value field holds the Uninitialized marker
 * until the first setValue, reads before then throw IllegalStateException, and hasValue reports
 * whether a value has been set. Setting a value emits onChanged only when the new value differs by
 * equals from the current one.
 */
package com.pelnoria.apeapp.core.observable2;

import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.events.Observable;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class LateInitObservable<T extends Object> implements MutableObservable<T> {
	private Object value;
	private final Observable<Unit> changed;
	public static final ValueState Companion = new ValueState((DefaultConstructorMarker) null);

	public LateInitObservable() {
		this.value = ValueState.Uninitialized.INSTANCE;
		this.changed = new Observable<>();
	}

	@Override
	public Observable<Unit> getOnChanged() {
		return this.changed;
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
		return this.value != ValueState.Uninitialized.INSTANCE;
	}

	@Override
	public T getValue() {
		if (!this.hasValue()) {
			throw new IllegalStateException("LateInitObservableProperty not set".toString());
		} else {
			return (T) this.value;
		}
	}

	@Override
	public void setValue(T value) {
		// The first set compares against the marker, so it normally stores and emits, while
		// setting the same value again emits nothing. A null is stored as well, and hasValue then
		// counts it as a value.
		if (!Intrinsics.areEqual(value, this.value)) {
			this.value = value;
			EmittersKt.emitUnit(this.getOnChanged());
		}

	}

	public static final class ValueState {
		// marks a value that has not been set yet
		private static final class Uninitialized {
			public static final Uninitialized INSTANCE = new Uninitialized();
		}

		private ValueState() {}

		public ValueState(DefaultConstructorMarker marker) {
			this();
		}
	}
}
