/*
 * Wraps a HashSet and emits a Unit event on its own Observable after each mutation that actually
 * changes the contents. Every mutating method forwards to the backing set, keeps HashSet's boolean
 * result, and only calls notifyChanged when that result is true. Read-only methods delegate
 * without notifying. Removal through the iterator also notifies. Subclasses can override the
 * protected notifyChanged to react to every change, since every mutating path in this class
 * funnels through it.
 */
package com.pelnoria.apeapp.core.observable;

import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.events.Observable;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.internal.CollectionToArray;
import kotlin.jvm.internal.markers.KMutableIterator;

public class ObservableHashSet<T> implements Set<T>, ObservableSet<T> {

    private final Observable<Unit> changes = new Observable<>();
    private final HashSet<T> items = new HashSet<>();

    @Override
    public Set<T> getValue() {
        // This returns the live backing set rather than a copy, so edits made through it change
        // the contents without emitting any event.
        return this.items;
    }

    public int count() {
        return this.items.size();
    }

    /**
     * This is the single hook all mutating paths call; an override should still call super so
     * listeners on getOnChanged keep receiving events.
     */
    protected void notifyChanged() {
        EmittersKt.emitUnit(getOnChanged());
    }

    @Override
    public Observable<Unit> getOnChanged() {
        return this.changes;
    }

    @Override
    public boolean add(T t) {
        boolean result = this.items.add(t);
        if (result) {
            notifyChanged();
        }
        return result;
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        boolean result = this.items.addAll(collection);
        if (result) {
            notifyChanged();
        }
        return result;
    }

    @Override
    public void clear() {
        // Emptiness is captured before clearing, so clearing an already empty set emits nothing,
        // while clearing three items emits one event.
        boolean isEmpty = this.isEmpty();
        this.items.clear();
        if (!isEmpty) {
            notifyChanged();
        }
    }

    @Override
    public boolean contains(Object o) {
        return this.items.contains(o);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return this.items.containsAll(collection);
    }

    @Override
    public boolean isEmpty() {
        return this.items.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        // The backing iterator is wrapped so that a removal made while iterating still reaches
        // notifyChanged.
        return new ItemIterator<>(this.items.iterator());
    }

    @Override
    public boolean remove(Object o) {
        boolean result = this.items.remove(o);
        if (result) {
            notifyChanged();
        }
        return result;
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        boolean result = this.items.removeAll(collection);
        if (result) {
            notifyChanged();
        }
        return result;
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        boolean result = this.items.retainAll(collection);
        if (result) {
            notifyChanged();
        }
        return result;
    }

    @Override
    public final int size() {
        return count();
    }

    @Override
    public Object[] toArray() {
        // The Kotlin helper fills the array by walking this set through iterator(), sized by
        // size().
        return CollectionToArray.toArray(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T[] toArray(T[] a) {
        return (T[]) CollectionToArray.toArray(this, a);
    }

    /**
     * Iterator that reports removals through the set's change notification.
     */
    private final class ItemIterator<T> implements Iterator<T>, KMutableIterator {

        private final Iterator<T> iterator;

        @SuppressWarnings("unchecked")
        public ItemIterator(Iterator<? extends T> iterator) {
            this.iterator = (Iterator<T>)iterator;
        }

        @Override
        public boolean hasNext() {
            return this.iterator.hasNext();
        }

        @Override
        public T next() {
            return iterator.next();
        }

        @Override
        public void remove() {
            iterator.remove();
            // This runs once per removed element, so removing three items in a loop emits three
            // separate change events.
            notifyChanged();
        }
    }
}
