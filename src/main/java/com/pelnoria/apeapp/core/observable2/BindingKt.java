/*
 * Wires observable values together through one-way and two-way value bindings, change forwarding
 * between observables, and subscriptions tied to an owner's close event. Each binding subscribes a
 * listener to a source's onChanged emitter. It then either returns a Disposable that detaches that
 * listener, or subscribes a second listener to the owner's onClosed emitter that undoes the
 * binding when the owner closes. Listeners receive only Unit, so they pull the current value with
 * getValue. The "Initial" and "Invoke" variants call the listener once before subscribing, so the
 * target starts in step with the source.
 */
package com.pelnoria.apeapp.core.observable2;

import com.pelnoria.apeapp.core.events.EmittersKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class BindingKt {
	/**
	 * Subscribes listener to property's changes and detaches it again when owner emits onClosed.
	 * The listener is not called until the first change.
	 */
	public static final <T extends Object> void detachOnClose(Disposable2 owner, final ObservableValue<? extends T> property, final Function1<? super Unit, Unit> listener) {
		property.getOnChanged().subscribe(listener);
		class DetachListener extends Lambda implements Function1 {
			public final void onClose(Unit it) {
				property.getOnChanged().detach(listener);
			}

			@Override
			public Object invoke(Object value) {
				this.onClose((Unit) value);
				return Unit.INSTANCE;
			}

			DetachListener() {
				super(1);
			}
		}

		// The close hook detaches the very listener object that was subscribed above; detach is
		// given that same reference.
		owner.getOnClosed().subscribe((Function1) (new DetachListener()));
	}

	/**
	 * Makes property follow other one way, copying other's current value at once through
	 * bindOneWay, and disposes that binding when owner closes.
	 */
	public static final <T extends Object> void bindOnClose(Disposable2 owner, final MutableObservable2<T> property, final ObservableValue<? extends T> other) {
		final Disposable binding = bindOneWay(property, other);
		class BindingListener extends Lambda implements Function1 {
			public final void onClose(Unit it) {
				binding.dispose();
			}

			@Override
			public Object invoke(Object value) {
				this.onClose((Unit) value);
				return Unit.INSTANCE;
			}

			BindingListener() {
				super(1);
			}
		}

		owner.getOnClosed().subscribe((Function1) (new BindingListener()));
	}

	/**
	 * Two-way form: property first takes other's value, then each side copies into the other on
	 * change until owner closes.
	 */
	public static final <T extends Object> void bindTwoWayOnClose(Disposable2 owner, final MutableObservable2<T> property, final MutableObservable2<T> other) {
		Disposable binding = bindTwoWay(property, other);
		class BindingListener extends Lambda implements Function1 {
			public final void onClose(Unit it) {
				binding.dispose();
			}

			@Override
			public Object invoke(Object value) {
				this.onClose((Unit) value);
				return Unit.INSTANCE;
			}

			BindingListener() {
				super(1);
			}
		}

		owner.getOnClosed().subscribe((Function1) (new BindingListener()));
	}

	/**
	 * Calls listener once right away, so the caller's state matches the current value, then
	 * subscribes it and detaches it on owner close like detachOnClose.
	 */
	public static final <T extends Object> void invokeAndDetachOnClose(Disposable2 owner, final ObservableValue<? extends T> property, final Function1<? super Unit, Unit> listener) {
		listener.invoke(Unit.INSTANCE);
		property.getOnChanged().subscribe(listener);
		class InvokeAndDetachListener extends Lambda implements Function1 {
			public final void onClose(Unit it) {
				property.getOnChanged().detach(listener);
			}

			@Override
			public Object invoke(Object value) {
				this.onClose((Unit) value);
				return Unit.INSTANCE;
			}

			InvokeAndDetachListener() {
				super(1);
			}
		}

		owner.getOnClosed().subscribe((Function1) (new InvokeAndDetachListener()));
	}

	/**
	 * Makes every change of source also fire target's onChanged without copying any value, so
	 * target's listeners re-read whatever target holds. The same-object check uses equals, so two
	 * distinct but equal observables are rejected too.
	 */
	public static final void bindChangeNotifier(final ObservableValue<?> source, final ObservableValue<?> target) {
		if (Intrinsics.areEqual(target, source)) {
			throw new IllegalArgumentException(("property " + target + " cannot be bound to itself").toString());
		}
		class ChangeNotifier extends Lambda implements Function1 {
			public final void onChange(Unit it) {
				EmittersKt.emitUnit(target.getOnChanged());
			}

			@Override
			public Object invoke(Object value) {
				this.onChange((Unit) value);
				return Unit.INSTANCE;
			}

			ChangeNotifier() {
				super(1);
			}
		}


		// There is no Disposable here, so the caller has no handle for undoing this forwarding.
		subscribe(source, (Function1) (new ChangeNotifier()));
	}

	public static final <T extends Object> void subscribe(ObservableValue<? extends T> source, Function1<? super Unit, Unit> listener) {
		source.getOnChanged().subscribe(listener);
	}

	/**
	 * Always initializes: property takes other's value before the listener is attached.
	 */
	public static final <T extends Object> Disposable bindOneWay(final MutableObservable2<T> property, final ObservableValue<? extends T> other) {
		return bindOneWayWith(property, other, true);
	}

	/**
	 * Copies other into property on each change of other, and also copies once now when initialize
	 * is true. The self check uses equals. The returned Disposable only detaches the listener, and
	 * property keeps its last value.
	 */
	public static final <T extends Object> Disposable bindOneWayWith(final MutableObservable2<T> property, final ObservableValue<? extends T> other, boolean initialize) {
		if (Intrinsics.areEqual(other, property)) {
			throw new IllegalArgumentException(("property " + other + " cannot be bound to itself").toString());
		}
		if (initialize) {
			// This runs before subscribing, so the initial copy never goes through the listener.
			property.setValue(other.getValue());
		}
		class OneWayListener extends Lambda implements Function1 {
			public final void onChange(Unit it) {
				property.setValue(other.getValue());
			}

			@Override
			public Object invoke(Object value) {
				this.onChange((Unit) value);
				return Unit.INSTANCE;
			}

			OneWayListener() {
				super(1);
			}
		}

		// The same listener object is kept so that dispose can pass it to detach.
		final Function1<? super Unit, Unit> listener = (Function1) (new OneWayListener());
		other.getOnChanged().subscribe(listener);
		return new Disposable() {
			@Override
			public void dispose() {
				other.getOnChanged().detach(listener);
			}
		};
	}

	public static final <T extends Object> Disposable bindTwoWay(MutableObservable2<T> property, MutableObservable2<T> other) {
		return bindTwoWayWith(property, other, true);
	}

	/**
	 * Keeps both observables equal: a change on either side is copied to the other. When
	 * requested, the initial copy runs from other to property before any listener exists, so it
	 * cannot echo back into other.
	 */
	public static final <T extends Object> Disposable bindTwoWayWith(final MutableObservable2<T> property, final MutableObservable2<T> other, boolean initialize) {
		if (Intrinsics.areEqual(other, property)) {
			throw new IllegalArgumentException(("property " + other + " cannot be bound to itself").toString());
		}
		// keeps the two listeners from triggering each other
		final Ref.BooleanRef guard = new Ref.BooleanRef();
		if (initialize) {
			property.setValue(other.getValue());
		}
		class FirstToSecond extends Lambda implements Function1 {
			public final void onChange(Unit it) {
				// Example: property changes, guard becomes true, and other.setValue fires other's
				// onChanged. SecondToFirst then sees guard true and returns without copying back.
				// Afterwards guard resets to false.
				if (!guard.element) {
					guard.element = true;
					other.setValue(property.getValue());
					guard.element = false;
				}
			}

			@Override
			public Object invoke(Object value) {
				this.onChange((Unit) value);
				return Unit.INSTANCE;
			}

			FirstToSecond() {
				super(1);
			}
		}

		final Function1<? super Unit, Unit> firstListener = (Function1) (new FirstToSecond());
		class SecondToFirst extends Lambda implements Function1 {
			public final void onChange(Unit it) {
				if (!guard.element) {
					guard.element = true;
					property.setValue(other.getValue());
					guard.element = false;
				}
			}

			@Override
			public Object invoke(Object value) {
				this.onChange((Unit) value);
				return Unit.INSTANCE;
			}

			SecondToFirst() {
				super(1);
			}
		}

		final Function1<? super Unit, Unit> secondListener = (Function1) (new SecondToFirst());
		// Both listeners are subscribed after the initial copy, so initializing writes nothing
		// back into other.
		property.getOnChanged().subscribe(firstListener);
		other.getOnChanged().subscribe(secondListener);
		// dispose detaches both listeners and leaves both values as they are.
		return new Disposable() {
			@Override
			public void dispose() {
				property.getOnChanged().detach(firstListener);
				other.getOnChanged().detach(secondListener);
			}
		};
	}

	/**
	 * Works like bindChangeNotifier but fires target's onChanged once right away, then forwards
	 * later changes of source.
	 */
	public static final void bindChangeNotifierInitial(final ObservableValue<?> source, final ObservableValue<?> target) {
		if (Intrinsics.areEqual(target, source)) {
			throw new IllegalArgumentException(("property " + target + " cannot be bound to itself").toString());
		}
		class InitialChangeNotifier extends Lambda implements Function1 {
			public final void onChange(Unit it) {
				EmittersKt.emitUnit(target.getOnChanged());
			}

			@Override
			public Object invoke(Object value) {
				this.onChange((Unit) value);
				return Unit.INSTANCE;
			}

			InitialChangeNotifier() {
				super(1);
			}
		}

		subscribeInvoke(source, (Function1) (new InitialChangeNotifier()));
	}

	/**
	 * The first call happens before subscribing, so a change emitted during that call does not
	 * reach this listener.
	 */
	public static final <T extends Object> void subscribeInvoke(ObservableValue<? extends T> source, Function1<? super Unit, Unit> listener) {
		listener.invoke(Unit.INSTANCE);
		source.getOnChanged().subscribe(listener);
	}

	/** subscribeInvoke under the name PlaySetup calls: the listener runs now and on each change. */
	public static final <T extends Object> void observe(ObservableValue<? extends T> source, Function1<? super Unit, Unit> listener) {
		subscribeInvoke(source, listener);
	}

	/**
	 * Initializes only when other already holds a value, so an unset other, such as a
	 * LateInitObservable whose getValue throws, is never read. In that case property keeps its
	 * value until one side changes.
	 */
	public static final <T extends Object> Disposable bindTwoWayDefault(MutableObservable2<T> property, MutableObservable2<T> other) {
		return bindTwoWayWith(property, other, other.hasValue());
	}
}
