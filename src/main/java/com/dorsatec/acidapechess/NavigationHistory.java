/*
 * Keeps a browser-style history: a list plus a cursor index. push() cuts every entry after the
 * cursor, moves a repeated item to the end, and points the cursor at it. remove() shifts the
 * cursor so it stays on the same item, or on the one before it. When the list becomes empty the
 * cursor becomes -1 and current() returns null. getItems() returns the live list rather than a
 * copy.
 */
package com.dorsatec.acidapechess;

import com.pelnoria.apeapp.core.Assertions;

import java.util.ArrayList;
import java.util.List;

public class NavigationHistory<T> {
    private List<T> items = new ArrayList<>();

    private int index = 0;

    private T itemAt(int i) {
        if (i < 0 || i >= items.size()) {
            return null;
        }

        return items.get(i);
    }

    /**
     * Removes entries from index i to the end, one at a time from position i.
     */
    private void trimAfter(int i) {
        while (items.size() > i) {
            items.remove(i);
        }
    }

    public boolean hasPrevious() {
        return index > 0;
    }

    public boolean hasNext() {
        return index < items.size() - 1;
    }

    public T current() {
        return itemAt(index);
    }

    public T previous() {
        return itemAt(index - 1);
    }

    public void back() {
        Assertions.check(hasPrevious());
        --index;
    }

    public void forward() {
        Assertions.check(hasNext());
        ++index;
    }

    public void remove(T item) {
        int i = items.indexOf(item);
        if (i == -1) {
            return;
        }

        items.remove(i);
        if (items.isEmpty()) {
            index = -1;
        } else if (i <= index) {
            --index;
            if (index < 0) {
                index = 0;
            }
        }
    }

    public void push(T item) {
        // For example, with [A,B,C] at index 1: C is cut, then A is moved to the end, giving [B,A]
        // at index 1.
        trimAfter(index + 1);

        int i = items.indexOf(item);
        if (i != -1) {
            items.remove(i);
        }

        items.add(item);

        index = items.size() - 1;
    }

    public List<T> getItems() {
        return items;
    }
}
