/*
 * Exposes a Kotlin mutable property reference as an observable that reads and writes through it on
 * every call. Writes go straight to the property and emit nothing on onChanged.
 */
package com.pelnoria.apeapp.core.observable2;

import com.pelnoria.apeapp.core.events.Observable;

import kotlin.Unit;
import kotlin.reflect.KMutableProperty0;
import kotlin.reflect.KProperty;

public final class DelegatedMutableObservable<T extends Object> implements MutableObservable<T> {
	private final KMutableProperty0<T> source;
	private final Observable<Unit> changed;

	public DelegatedMutableObservable(KMutableProperty0<T> source) {
		this.source = source;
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
		// This is fixed at true, and each read goes to the property reference again.
		return true;
	}

	@Override
	public T getValue() {
		return this.source.get();
	}

	@Override
	public void setValue(T value) {
		this.source.set(value);
	}
}
