/*
 * Derives one value from two source observables through a combiner, and notifies its own listeners
 * only when the combined result changes. The cache field holds the Unset marker when nothing is
 * subscribed, the Pending marker when it is subscribed to both sources but nothing is computed
 * yet, or otherwise the last computed value. A listener on its own emitter, called with a boolean,
 * subscribes to both sources when told true and detaches when told false. An unobserved instance
 * therefore keeps no subscription on its sources and computes afresh on each read.
 */
package com.pelnoria.apeapp.core.observable2;

import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.events.Observable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CombinedObservable<IA extends Object, IB extends Object, O extends Object> implements ReadOnlyObservable<O> {
	/**
	 * The type is Object because the field holds either a CacheState marker or a value of type O,
	 * and the markers are told apart by identity.
	 */
	private Object cache;
	private final Observable<Unit> changed;
	private final Function1<Unit, Unit> sourceListener;
	private final Function2<IA, IB, O> combiner;

	public static final CacheState Companion = new CacheState((DefaultConstructorMarker) null);

	public final ObservableValue<IA> getSourceA() {
		return this.sourceA;
	}

	public final ObservableValue<IB> getSourceB() {
		return this.sourceB;
	}

	private final ObservableValue<IA> sourceA;
	private final ObservableValue<IB> sourceB;

	public CombinedObservable(final ObservableValue<? extends IA> sourceA, final ObservableValue<? extends IB> sourceB, final Function2<? super IA, ? super IB, ? extends O> combiner) {
		this.sourceA = (ObservableValue<IA>) sourceA;
		this.sourceB = (ObservableValue<IB>) sourceB;
		this.combiner = (Function2<IA, IB, O>) combiner;
		this.cache = CacheState.Unset.INSTANCE;
		this.changed = new Observable<>();
		class SourceListener extends Lambda implements Function1 {
			public final void onChange(Unit it) {
				// Recomputes from both current source values whenever either source changes.
				O newValue = getCombiner().invoke(getSourceA().getValue(), getSourceB().getValue());
				// The check uses equals. While cache is Pending the comparison is against the
				// marker object, so the first recomputed value is normally stored and emitted.
				// Example: cache holds 5 and a source changes but the combiner still returns 5, so
				// nothing is emitted.
				if (!Intrinsics.areEqual(newValue, access$getCache$p(CombinedObservable.this))) {
					access$setCache$p(CombinedObservable.this, newValue);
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
		// follows both sources only while someone listens to this observable
		class ActiveListener extends Lambda implements Function1 {
			public final void onActiveChanged(boolean active) {
				if (active) {
					// Subscribes only from the Unset state, so a repeated true signal does not add
					// the listener to the sources twice.
					if (access$getCache$p(CombinedObservable.this) == CacheState.Unset.INSTANCE) {
						getSourceA().getOnChanged().subscribe(access$getSourceListener$p(CombinedObservable.this));
						getSourceB().getOnChanged().subscribe(access$getSourceListener$p(CombinedObservable.this));
						// Pending puts off the combine until the first read or the first source
						// change.
						access$setCache$p(CombinedObservable.this, CacheState.Pending.INSTANCE);
					}
				} else {
					Object current = access$getCache$p(CombinedObservable.this);
					CacheState.Unset unset = CacheState.Unset.INSTANCE;
					// Detaching resets to Unset and drops any cached value, which could go stale
					// without the subscription, so later reads recompute directly.
					if (current != unset) {
						getSourceA().getOnChanged().detach(access$getSourceListener$p(CombinedObservable.this));
						getSourceB().getOnChanged().detach(access$getSourceListener$p(CombinedObservable.this));
						access$setCache$p(CombinedObservable.this, unset);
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

	/**
	 * These static accessors let the local listener classes read and write the private cache and
	 * listener fields.
	 */
	public static final Function1 access$getSourceListener$p(CombinedObservable observable) {
		return observable.sourceListener;
	}

	public static final Object access$getCache$p(CombinedObservable observable) {
		return observable.cache;
	}

	public static final void access$setCache$p(CombinedObservable observable, Object value) {
		observable.cache = value;
	}

	/**
	 * In Unset it computes and returns without storing, since no subscription would keep a stored
	 * value current. In Pending it computes once and stores the result. Otherwise it returns the
	 * cached value kept current by the source listener.
	 */
	@Override
	public O getValue() {
		Object cache = this.cache;
		if (cache == CacheState.Unset.INSTANCE) {
			return combiner.invoke(sourceA.getValue(), sourceB.getValue());
		} else if (cache == CacheState.Pending.INSTANCE) {
			this.cache = combiner.invoke(sourceA.getValue(), sourceB.getValue());
		}
		return (O) this.cache;
	}

	@Override
	public Observable<Unit> getOnChanged() {
		return this.changed;
	}

	public final Function2<IA, IB, O> getCombiner() {
		return this.combiner;
	}

	/**
	 * Holds the two marker singletons, Unset and Pending, that share the cache field with real
	 * values.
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
