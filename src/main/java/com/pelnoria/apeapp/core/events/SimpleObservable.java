/*
 * Observable without locking that follows the same delivery rules as Observable. Values go to
 * subscribers directly or through an optional scheduler. Delivery walks a copy of the list, so
 * callbacks may change subscriptions, and subscribers whose consume returns false are removed
 * afterwards. Since nothing here is synchronized, callers must coordinate any concurrent use.
 * Emptiness listeners receive true on the first subscriber, the new state when an unsubscribe
 * changes emptiness, and the current state after a delivery that drops subscribers.
 */
package com.pelnoria.apeapp.core.events;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SimpleObservable<T> implements Subscribable<T> {
    private final List<Subscriber<T>> subscribers = new ArrayList<>();
    private final List<Function1<Boolean, Unit>> emptinessListeners = new ArrayList<>();
    /**
     * When non-null, invoke sends delivery through it instead of calling notifySubscribers itself.
     */
    private Function1<? super Function0<Unit>, Unit> scheduler;

    private final void addSubscriber(Subscriber<T> subscriber) {
        boolean hadSubscribers = !this.subscribers.isEmpty();
        this.subscribers.add(subscriber);
        // True is reported only when the list goes from empty to non-empty.
        if (!hadSubscribers) {
            for (Function1<Boolean, Unit> listener : this.emptinessListeners) {
                listener.invoke(Boolean.valueOf(true));
            }
        }
    }

    private final void removeSubscribers(Function1<? super Subscriber<T>, Boolean> predicate) {
        boolean hadSubscribers = !this.subscribers.isEmpty();
        if (CollectionsKt.removeAll(this.subscribers, predicate)) {
            boolean hasSubscribers = !this.subscribers.isEmpty();
            // Listeners are called only when emptiness changed; for example, removing one of two
            // subscribers notifies nobody.
            if (hadSubscribers != hasSubscribers) {
                for (Function1<Boolean, Unit> listener : this.emptinessListeners) {
                    listener.invoke(Boolean.valueOf(hasSubscribers));
                }
            }
        }
    }

    @Override
    public void addCallback(Function1<? super T, Unit> callback) {
        addSubscriber(new CallbackSubscriber(callback));
    }

    @Override
    public void detach(Function1<? super T, Unit> callback) {
        Subscribable.SubscribableDefaults.unsubscribeVia(this, callback);
    }

    public Function1<Function0<Unit>, Unit> getScheduler() {
        return (Function1<Function0<Unit>, Unit>) (Function1) this.scheduler;
    }

    @Override
    public void invoke(T value) {
        Function1<Function0<Unit>, Unit> scheduler = getScheduler();
        // scheduled stays null when no scheduler is set, which leads to delivery on the calling
        // thread below.
        Unit scheduled = null;
        if (scheduler != null) {
            class SimpleObservable_invoke extends Lambda<Unit> implements Function0<Unit> {
                @Override
                public Unit invoke() {
                    deliver();
                    return Unit.INSTANCE;
                }

                public final void deliver() {
                    notifySubscribers(value);
                }

                SimpleObservable_invoke() {
                    super(0);
                }
            }
            scheduler.invoke(new SimpleObservable_invoke());
            scheduled = Unit.INSTANCE;
        }
        if (scheduled == null) {
            notifySubscribers(value);
        }
    }

    protected final void notifySubscribers(T value) {
        // The copy lets consume add or remove subscribers without breaking this loop.
        Iterable snapshot = CollectionsKt.toList(this.subscribers);
        // Subscribers whose consume returned false.
        Collection rejected = new ArrayList();

        for (Subscriber subscriber : (Iterable<Subscriber>) snapshot) {
            if (subscriber.consume(value)) {
                subscriber = null;
            }
            if (subscriber != null) {
                rejected.add(subscriber);
            }
        }
        CollectionsKt.removeAll(this.subscribers, rejected);
        // Listeners receive the state after removal whenever any subscriber was dropped, even if
        // the list is still non-empty.
        if (!rejected.isEmpty()) {
            for (Function1<Boolean, Unit> listener : this.emptinessListeners) {
                listener.invoke(Boolean.valueOf(!this.subscribers.isEmpty()));
            }
        }
    }

    @Override
    public void subscribe(Function1<? super T, Unit> callback) {
        Subscribable.SubscribableDefaults.subscribeVia(this, callback);
    }

    @Override
    public void unsubscribe(Function1<? super T, Unit> callback) {
        // Only callback subscribers can match this remover.
        removeSubscribers(new SimpleCallbackRemover(callback));
    }
}
