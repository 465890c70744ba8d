/*
 * Lists a ViewGroup's child views in index order into a new list. The list is a snapshot, so
 * children added or removed afterwards are not reflected in it.
 */
package com.pelnoria.apeapp.android.ui;

import android.view.View;
import android.view.ViewGroup;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ViewChildren {
    public static final List<View> getChildViews(ViewGroup viewGroup) {
        // With no children the range is 0..-1, which is empty, so an empty list is returned. The
        // size hint lets the ArrayList be allocated at its final capacity.
        Iterable<Integer> range = new IntRange(0, viewGroup.getChildCount() - 1);
        ArrayList<View> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
        Iterator<Integer> it = range.iterator();
        while (it.hasNext()) {
            arrayList.add(viewGroup.getChildAt(((IntIterator) it).nextInt()));
        }
        return arrayList;
    }
}
