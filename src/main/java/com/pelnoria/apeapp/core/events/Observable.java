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
 * Thread-safe observable. The list is changed only under the monitor, while listeners and
 * subscribers run outside it.
 */
public class Observable<T> implements Subscribable<T> {
    private l<? super a<d0>, d0> scheduler;
    private final List<Subscriber<T>> subscribers = new ArrayList<>();
    private final List<l<Boolean, d0>> emptinessListeners = new ArrayList<>();


    private final void addSubscriber(Subscriber<T> subscriber) {
        boolean hadSubscribers;
        synchronized (this) {
            hadSubscribers = !this.subscribers.isEmpty();
            this.subscribers.add(subscriber);

        }
        // Listeners hear true only on the change from empty to non-empty. They run outside the
        // lock so they may call back into this object.
        if (!hadSubscribers) {
            for (l<Boolean, d0> listener : this.emptinessListeners) {
                listener.invoke(true);
            }
        }
    }

    private final void removeSubscribers(l<? super Subscriber<T>, Boolean> predicate) {
        boolean becameEmpty;
        synchronized(this) {
            boolean wasEmpty = this.subscribers.isEmpty();
            boolean hadSubscribers = !wasEmpty;
            boolean pruned = o.z(this.subscribers, predicate);
            // False is reported only when this removal emptied a list that had entries.
            becameEmpty = pruned && hadSubscribers && this.subscribers.isEmpty();
        }
        if (becameEmpty) {
            for (l<Boolean, d0> listener : this.emptinessListeners) {
                listener.invoke(false);
            }
        }
    }

    @Override
    public void addCallback(l<? super T, d0> callback) {
        addSubscriber(new CallbackSubscriber(callback));
    }

    public synchronized void addEmptinessListener(l<? super Boolean, d0> listener) {
        this.emptinessListeners.add(listener);
    }

    @Override
    public void detach(l<? super T, d0> callback) {
        Subscribable.SubscribableDefaults.unsubscribeVia(this, callback);
    }

    public synchronized l<a<d0>, d0> getScheduler() {
        return (l<a<d0>, d0>) (l) this.scheduler;
    }

    /**
     * With a scheduler set, delivery is handed to it as a deferred task. Without one, subscribers
     * run synchronously on the caller's thread.
     */
    @Override
    public void invoke(T t) {
        d0 scheduled;
        l<a<d0>, d0> scheduler = getScheduler();
        if (scheduler != null) {
            final T t2 = t;
            class Observable_invoke extends s implements a<d0> {
                @Override
                public d0 invoke() {
                    deliver();
                    return d0.a;
                }

                public final void deliver() {
                    Observable.this.notifySubscribers(t2);
                }

                Observable_invoke() {
                    super(0);
                }
            }
            scheduler.invoke(new Observable_invoke());
            scheduled = d0.a;
        } else {
            scheduled = null;
        }
        if (scheduled == null) {
            notifySubscribers(t);
        }
    }

    protected final void notifySubscribers(T t) {
        Iterable snapshot;
        boolean hasSubscribers;
        synchronized(this) {
            // Delivery iterates a copy, so subscribers may subscribe or unsubscribe while being
            // notified.
            snapshot = o.p0(this.subscribers);
        }
        // Subscribers whose consume returned false.
        Collection rejected = new ArrayList();

        for (Subscriber subscriber : (Iterable<Subscriber>) snapshot) {
            if (subscriber.consume(t)) {
                subscriber = null;
            }
            if (subscriber != null) {
                rejected.add(subscriber);
            }
        }
        // The lock is taken again because the list may have changed during delivery.
        synchronized(this) {
            o.y(this.subscribers, rejected);
            hasSubscribers = !this.subscribers.isEmpty();
        }
        // Listeners get the current state whenever any subscriber was rejected, even if emptiness
        // did not change.
        if (!rejected.isEmpty()) {
            for (l<Boolean, d0> listener : this.emptinessListeners) {
                listener.invoke(hasSubscribers);
            }
        }
    }

    @Override
    public void subscribe(l<? super T, d0> callback) {
        Subscribable.SubscribableDefaults.subscribeVia(this, callback);
    }

    /**
     * The predicate stays subscribed while it returns true.
     */
    public void subscribeFiltered(l<? super T, Boolean> predicate) {
        addSubscriber(new FilterSubscriber(predicate));
    }

    /**
     * Removes only filter subscribers holding this predicate, not callbacks.
     */
    public void unsubscribeFiltered(l<? super T, Boolean> predicate) {
        removeSubscribers(new ObservableFilterRemover(predicate));
    }

    @Override
    public void unsubscribe(l<? super T, d0> callback) {
        removeSubscribers(new ObservableCallbackRemover(callback));
    }

    /**
     * Applies to later invoke calls only.
     */
    public synchronized void setScheduler(l<? super a<d0>, d0> scheduler) {
        this.scheduler = scheduler;
    }

    }
