/*
 * Observable that delivers each value to its subscribers, either directly or through an optional
 * scheduler. Changes to the subscriber list happen under the instance lock, while delivery walks a
 * copy of the list outside the lock, so callbacks may subscribe or unsubscribe during delivery.
 * Subscribers whose consume returns false are removed once delivery ends. Emptiness listeners
 * receive true when the first subscriber arrives and false when an unsubscribe empties the list;
 * after a delivery that drops subscribers, they receive the current state.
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
import java.util.concurrent.CopyOnWriteArrayList;

public class Observable<T> implements Subscribable<T> {
    /**
     * When set, invoke hands delivery to it as a task instead of notifying subscribers itself.
     */
    private Function1<? super Function0<Unit>, Unit> scheduler;
    private final List<Subscriber<T>> subscribers = new ArrayList<>();
    /**
     * Copy-on-write, so listeners can be iterated outside the lock while others are being added.
     */
    private final List<Function1<? super Boolean, Unit>> emptinessListeners = new CopyOnWriteArrayList<>();


    private final void addSubscriber(Subscriber<T> subscriber) {
        boolean hadSubscribers;
        synchronized (this) {
            hadSubscribers = !this.subscribers.isEmpty();
            this.subscribers.add(subscriber);

        }
        // Listeners run after the lock is released; true means the list has just gone from empty
        // to non-empty.
        if (!hadSubscribers) {
            for (Function1<? super Boolean, Unit> listener : this.emptinessListeners) {
                listener.invoke(true);
            }
        }
    }

    private final void removeSubscribers(Function1<? super Subscriber<T>, Boolean> predicate) {
        boolean becameEmpty;
        synchronized(this) {
            boolean wasEmpty = this.subscribers.isEmpty();
            boolean hadSubscribers = !wasEmpty;
            boolean pruned = CollectionsKt.removeAll(this.subscribers, predicate);
            // Only a removal that turns a non-empty list into an empty one reports false.
            becameEmpty = pruned && hadSubscribers && this.subscribers.isEmpty();
        }
        if (becameEmpty) {
            for (Function1<? super Boolean, Unit> listener : this.emptinessListeners) {
                listener.invoke(false);
            }
        }
    }

    @Override
    public void addCallback(Function1<? super T, Unit> callback) {
        addSubscriber(new CallbackSubscriber(callback));
    }

    public synchronized void addEmptinessListener(Function1<? super Boolean, Unit> listener) {
        this.emptinessListeners.add(listener);
    }

    @Override
    public void detach(Function1<? super T, Unit> callback) {
        Subscribable.SubscribableDefaults.unsubscribeVia(this, callback);
    }

    public synchronized Function1<Function0<Unit>, Unit> getScheduler() {
        return (Function1<Function0<Unit>, Unit>) (Function1) this.scheduler;
    }

    @Override
    public void invoke(T t) {
        Unit scheduled;
        // The scheduler is read under the lock, and the value is captured in the task so that it
        // can be delivered later.
        Function1<Function0<Unit>, Unit> scheduler = getScheduler();
        if (scheduler != null) {
            final T t2 = t;
            class Observable_invoke extends Lambda<Unit> implements Function0<Unit> {
                @Override
                public Unit invoke() {
                    deliver();
                    return Unit.INSTANCE;
                }

                public final void deliver() {
                    Observable.this.notifySubscribers(t2);
                }

                Observable_invoke() {
                    super(0);
                }
            }
            scheduler.invoke(new Observable_invoke());
            scheduled = Unit.INSTANCE;
        } else {
            scheduled = null;
        }
        // Without a scheduler, the value is delivered on the calling thread before invoke returns.
        if (scheduled == null) {
            notifySubscribers(t);
        }
    }

    protected final void notifySubscribers(T t) {
        Iterable snapshot;
        boolean hasSubscribers;
        synchronized(this) {
            // Copying under the lock lets consume run unlocked and change subscriptions without
            // disturbing this iteration.
            snapshot = CollectionsKt.toList(this.subscribers);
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
        synchronized(this) {
            // Removes rejected subscribers; one that was unsubscribed in the meantime is simply no
            // longer present.
            CollectionsKt.removeAll(this.subscribers, rejected);
            hasSubscribers = !this.subscribers.isEmpty();
        }
        // Unlike removeSubscribers, this tells listeners the current state whenever any subscriber
        // was dropped. For example, if two of three subscribers are rejected, listeners receive
        // true.
        if (!rejected.isEmpty()) {
            for (Function1<? super Boolean, Unit> listener : this.emptinessListeners) {
                listener.invoke(hasSubscribers);
            }
        }
    }

    @Override
    public void subscribe(Function1<? super T, Unit> callback) {
        Subscribable.SubscribableDefaults.subscribeVia(this, callback);
    }

    /**
     * Adds a subscriber that stays only while its predicate keeps returning true.
     */
    public void subscribeFiltered(Function1<? super T, Boolean> predicate) {
        addSubscriber(new FilterSubscriber(predicate));
    }

    /**
     * Removes each filter subscriber whose predicate equals the given one.
     */
    public void unsubscribeFiltered(Function1<? super T, Boolean> predicate) {
        removeSubscribers(new ObservableFilterRemover(predicate));
    }

    @Override
    public void unsubscribe(Function1<? super T, Unit> callback) {
        removeSubscribers(new ObservableCallbackRemover(callback));
    }

    public synchronized void setScheduler(Function1<? super Function0<Unit>, Unit> scheduler) {
        this.scheduler = scheduler;
    }

    }
