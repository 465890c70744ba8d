/*
 * Read-only view of a Kotlin property reference in which every getValue reads the property anew.
 * The onChanged emitter is created here, but nothing in this class emits on it.
 */
package com.pelnoria.apeapp.core.observable2;

import com.pelnoria.apeapp.core.events.Observable;

import kotlin.Unit;
import kotlin.reflect.KProperty0;

public class DelegatedReadOnlyObservable<T extends Object> implements ReadOnlyObservable<T> {
	private final KProperty0<T> source;
	private final Observable<Unit> changed;

	public DelegatedReadOnlyObservable(KProperty0<? extends T> source) {
		this.source = (KProperty0<T>) source;
		this.changed = new Observable<>();
	}

	@Override
	public Observable<Unit> getOnChanged() {
		return this.changed;
	}

	@Override
	public T getValue() {
		return this.source.get();
	}
}
