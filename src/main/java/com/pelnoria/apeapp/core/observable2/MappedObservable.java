/*
 * Two-way mapped view of a mutable source: reads apply mapper to the source value, and writes
 * apply reverseMapper and store the result in the source, so state lives only in the source. The
 * cache moves through the states Unset while nobody listens, Pending once subscribed but not yet
 * computed, and then the last mapped value kept current by the source listener. Its own onChanged
 * fires only when the mapped result changes, not on every source change.
 */
package com.pelnoria.apeapp.core.observable2;

import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.events.Observable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

public final class MappedObservable<I extends Object, O extends Object> implements MutableObservable<O> {
	private Object cache;
	private final MutableObservable2<I> source;
	private final Observable<Unit> changed;
	private final Function1<I, O> mapper;
	private final Function1<O, I> reverseMapper;
	private final Function1<Unit, Unit> sourceListener;
	
	public static final CacheState Companion = new CacheState((DefaultConstructorMarker) null);


	public MappedObservable(final MutableObservable2<I> source, final Function1<? super I, ? extends O> mapper, final Function1<? super O, ? extends I> reverseMapper) {
		this.source = source;
		this.mapper = (Function1<I, O>) mapper;
		this.reverseMapper = (Function1<O, I>) reverseMapper;
		this.cache = CacheState.Unset.INSTANCE;
		this.changed = new Observable<>();
		class SourceListener extends Lambda implements Function1 {
			public final void onChange(Unit it) {
				// Example: mapper takes a string's length and the source goes from "ab" to "cd".
				// The mapped value stays 2, equal to the cache, so nothing is emitted.
				O newValue = getMapper().invoke(getSource().getValue());
				if (!Intrinsics.areEqual(newValue, access$getCache$p(MappedObservable.this))) {
					access$setCache$p(MappedObservable.this, newValue);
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
					// Subscribes only from Unset, so a repeated true signal never subscribes to
					// the source twice.
					if (access$getCache$p(MappedObservable.this) == CacheState.Unset.INSTANCE) {
						getSource().getOnChanged().subscribe(access$getSourceListener$p(MappedObservable.this));
						access$setCache$p(MappedObservable.this, CacheState.Pending.INSTANCE);
					}
				} else {
					Object current = access$getCache$p(MappedObservable.this);
					CacheState.Unset unset = CacheState.Unset.INSTANCE;
					if (current != unset) {
						// Going back to Unset discards the cached value, because without the
						// subscription it could go stale.
						getSource().getOnChanged().detach(access$getSourceListener$p(MappedObservable.this));
						access$setCache$p(MappedObservable.this, unset);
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

	public static final Function1 access$getSourceListener$p(MappedObservable observable) {
		return observable.sourceListener;
	}

	public static final Object access$getCache$p(MappedObservable observable) {
		return observable.cache;
	}

	public static final void access$setCache$p(MappedObservable observable, Object value) {
		observable.cache = value;
	}

	@Override
	public void setValue(Object thisRef, KProperty<?> property, O value) {
		this.setValue(value);
	}

	@Override
	public O getValue(Object thisRef, KProperty<?> property) {
		return this.getValue();
	}

	@Override
	public boolean hasValue() {
		// This delegates to the source, so it reports false while the source has no value.
		return this.source.hasValue();
	}

	@Override
	public O getValue() {
		// The Pending branch stores its result, so later reads reuse it until the source listener
		// replaces it.
		Object cacheValue = cache;
		if (cacheValue == CacheState.Unset.INSTANCE) {
			//not subscribed
			return mapper.invoke(source.getValue());
		} else if (cacheValue == CacheState.Pending.INSTANCE) {
			//subscribed, but not computed yet
			cache = this.mapper.invoke(source.getValue());
		}
		return (O) cache;
	}

	public final MutableObservable2<I> getSource() {
		return this.source;
	}

	@Override
	public Observable<Unit> getOnChanged() {
		return this.changed;
	}

	public final Function1<I, O> getMapper() {
		return this.mapper;
	}

	/**
	 * Neither updates the cache nor emits here. When the source emits its own change, the
	 * subscribed source listener recomputes the cache and fires onChanged. mapper applied to
	 * reverseMapper's result need not give back the value that was set.
	 */
	@Override
	public void setValue(O value) {
		source.setValue(reverseMapper.invoke(value));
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
