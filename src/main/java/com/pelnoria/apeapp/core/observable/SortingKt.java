package com.pelnoria.apeapp.core.observable;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

/**
 * Sorting helpers that take a Kotlin function as comparator.
 */
public final class SortingKt {
    /**
     * Returns a new list and leaves the receiver unchanged; equal elements keep their order.
     */
    public static final <T> List<T> sortedWith(Iterable<? extends T> receiver, Function2<? super T, ? super T, Integer> comparator) {
        return CollectionsKt.sortedWith(receiver, (o1, o2) -> invokeComparator(comparator, o1, o2));
    }

    /**
     * Invokes the Kotlin comparison function and unboxes its result.
     */
    private static final int invokeComparator(Function2 comparator, Object o1, Object o2) {
        // The result is unboxed through Number, so the comparator must not return null.
        return ((Number) comparator.invoke(o1, o2)).intValue();
    }
}
