package com.pelnoria.apeapp.core.events;

import f.d0;
import f.g0.o;
import f.m0.c.a;
import f.m0.c.l;
import f.m0.d.s;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Same contract as Observable but with no locking, so all calls must come from a single thread.
 */
public class SimpleObservable<T> implements Subscribable<T> {
    private final List<Subscriber<T>> subscribers = new ArrayList<>();
    private final List<l<Boolean, d0>> emptinessListeners = new ArrayList<>();
    private l<? super a<d0>, d0> scheduler;

    private final void addSubscriber(Subscriber<T> subscriber) {
        boolean hadSubscribers = !this.subscribers.isEmpty();
        this.subscribers.add(subscriber);
        // Listeners hear true only when the first subscriber arrives.
        if (!hadSubscribers) {
            for (l<Boolean, d0> listener : this.emptinessListeners) {
                listener.invoke(Boolean.valueOf(true));
            }
        }
    }

    private final void removeSubscribers(l<? super Subscriber<T>, Boolean> predicate) {
        boolean hadSubscribers = !this.subscribers.isEmpty();
        if (o.z(this.subscribers, predicate)) {
            boolean hasSubscribers = !this.subscribers.isEmpty();
            // Removal can only move the list from non-empty to empty, so listeners hear false once
            // and only on that change.
            if (hadSubscribers != hasSubscribers) {
                for (l<Boolean, d0> listener : this.emptinessListeners) {
                    listener.invoke(Boolean.valueOf(hasSubscribers));
                }
            }
        }
    }

    @Override
    public void addCallback(l<? super T, d0> callback) {
        addSubscriber(new CallbackSubscriber(callback));
    }

    @Override
    public void detach(l<? super T, d0> callback) {
        Subscribable.SubscribableDefaults.unsubscribeVia(this, callback);
    }

    public l<a<d0>, d0> getScheduler() {
        return (l<a<d0>, d0>) (l) this.scheduler;
    }

    /**
     * With a scheduler set, delivery is deferred to it. Without one, subscribers run before invoke
     * returns.
     */
    @Override
    public void invoke(T value) {
        l<a<d0>, d0> scheduler = getScheduler();
        d0 scheduled = null;
        if (scheduler != null) {
            class SimpleObservable_invoke extends s implements a<d0> {
                @Override
                public d0 invoke() {
                    deliver();
                    return d0.a;
                }

                public final void deliver() {
                    notifySubscribers(value);
                }

                SimpleObservable_invoke() {
                    super(0);
                }
            }
            scheduler.invoke(new SimpleObservable_invoke());
            scheduled = d0.a;
        }
        if (scheduled == null) {
            notifySubscribers(value);
        }
    }

    protected final void notifySubscribers(T value) {
        // Iterating a copy lets subscribers change the list while they are being notified.
        Iterable snapshot = o.p0(this.subscribers);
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
        o.y(this.subscribers, rejected);
        // Listeners are told the current state whenever any subscriber was rejected, even when it
        // still has others.
        if (!rejected.isEmpty()) {
            for (l<Boolean, d0> listener : this.emptinessListeners) {
                listener.invoke(Boolean.valueOf(!this.subscribers.isEmpty()));
            }
        }
    }

    @Override
    public void subscribe(l<? super T, d0> callback) {
        Subscribable.SubscribableDefaults.subscribeVia(this, callback);
    }

    /**
     * Matches callback subscribers only, so filter subscribers cannot be removed this way.
     */
    @Override
    public void unsubscribe(l<? super T, d0> callback) {
        removeSubscribers(new SimpleCallbackRemover(callback));
    }
}
