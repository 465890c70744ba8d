/*
 * Read-only derived observable whose value is mapper applied to the source value. It follows the
 * source only while it has listeners of its own, keeping the Unset, Pending or computed state in
 * cache. It emits on its own onChanged only when the mapped result differs by equals from the
 * cached one.
 */
package com.pelnoria.apeapp.core.observable2;

import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.events.Observable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ReadOnlyMappedObservable<I extends Object, O extends Object> implements ReadOnlyObservable<O> {
	/**
	 * Holds either a CacheState marker or a mapped value of type O, and the markers are told apart
	 * by identity.
	 */
	private Object cache;
	private final Observable<Unit> changed;
	private final Function1<I, O> mapper;
	private final ObservableValue<I> source;
	private final Function1<Unit, Unit> sourceListener;
	public static final CacheState Companion = new CacheState((DefaultConstructorMarker) null);

	public ReadOnlyMappedObservable(final ObservableValue<? extends I> source, final Function1<? super I, ? extends O> mapper) {
		this.source = (ObservableValue<I>) source;
		this.mapper = (Function1<I, O>) mapper;
		this.cache = CacheState.Unset.INSTANCE;
		this.changed = new Observable<>();
		class SourceListener extends Lambda implements Function1 {
			public final void onChange(Unit it) {
				O newValue = getMapper().invoke(getSource().getValue());
				// Example: mapper returns a value's sign and the source moves from 3 to 7. The
				// result stays 1, equal to the cache, so nothing is emitted.
				if (!Intrinsics.areEqual(newValue, access$getCache$p(ReadOnlyMappedObservable.this))) {
					access$setCache$p(ReadOnlyMappedObservable.this, newValue);
					EmittersKt.emitUnit(getOnChanged());
				}

			}

			@Override
			public Object invoke(Object value) {
				this.onChange((Unit) value);
				return Unit.INSTANCE;
			}

			SourceListener() {
				super(1);
			}
		}
		this.sourceListener = (Function1) (new SourceListener());
		// follows the source only while someone listens to this observable
		class ActiveListener extends Lambda implements Function1 {
			public final void onActiveChanged(boolean active) {
				if (active) {
					// Subscribes only from Unset, so a repeated true signal does not add the
					// source listener twice.
					if (access$getCache$p(ReadOnlyMappedObservable.this) == CacheState.Unset.INSTANCE) {
						getSource().getOnChanged().subscribe(access$getSourceListener$p(ReadOnlyMappedObservable.this));
						access$setCache$p(ReadOnlyMappedObservable.this, CacheState.Pending.INSTANCE);
					}
				} else {
					Object current = access$getCache$p(ReadOnlyMappedObservable.this);
					CacheState.Unset unset = CacheState.Unset.INSTANCE;
					if (current != unset) {
						// Detaches and returns to Unset, dropping the cached value that would go
						// stale once unsubscribed.
						getSource().getOnChanged().detach(access$getSourceListener$p(ReadOnlyMappedObservable.this));
						access$setCache$p(ReadOnlyMappedObservable.this, unset);
					}
				}

			}

			@Override
			public Object invoke(Object value) {
				this.onActiveChanged((Boolean) value);
				return Unit.INSTANCE;
			}

			ActiveListener() {
				super(1);
			}
		}
		this.getOnChanged().addEmptinessListener((Function1) (new ActiveListener()));
	}

	public static final Function1 access$getSourceListener$p(ReadOnlyMappedObservable observable) {
		return observable.sourceListener;
	}

	public static final Object access$getCache$p(ReadOnlyMappedObservable observable) {
		return observable.cache;
	}

	public static final void access$setCache$p(ReadOnlyMappedObservable observable, Object value) {
		observable.cache = value;
	}

	public final ObservableValue<I> getSource() {
		return this.source;
	}

	@Override
	public Observable<Unit> getOnChanged() {
		return this.changed;
	}

	/**
	 * In Unset it maps without storing, and in Pending it maps once and stores the result. A
	 * stored value returns without calling mapper, so while listened to, mapper runs once per
	 * source change rather than once per read.
	 */
	@Override
	public O getValue() {
		Object cache = this.cache;
		if (cache == CacheState.Unset.INSTANCE) {
			return mapper.invoke(source.getValue());
		} else if (cache == CacheState.Pending.INSTANCE) {
			this.cache = mapper.invoke(source.getValue());
		}
		return (O) this.cache;
	}

	public final Function1<I, O> getMapper() {
		return this.mapper;
	}

	/**
	 * Holds the Unset and Pending marker singletons that share the cache field with mapped values.
	 */
	public static final class CacheState {
		private static final class Unset {
			public static final Unset INSTANCE = new Unset();
		}

		private static final class Pending {
			public static final Pending INSTANCE = new Pending();
		}

		private CacheState() {}

		public CacheState(DefaultConstructorMarker marker) {
			this();
		}
	}
}
