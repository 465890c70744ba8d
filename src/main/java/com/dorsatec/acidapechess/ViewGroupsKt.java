/*
 * Helpers for walking a ViewGroup's children and for giving it a preset layout animation. The
 * search and listing helpers read children by index from 0 to getChildCount()-1 and return null or
 * an empty list for a group with no children. The transition helper builds a fresh
 * LayoutTransition, sets per-type start delays from one duration and installs it on the group. Its
 * bridge fills in the omitted arguments from a bit mask.
 */
package com.dorsatec.acidapechess;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

public final class ViewGroupsKt {

    /** Depth-first search for the first descendant view matching the predicate. */
    public static final View findChildView(ViewGroup $this$findChildView, Function1<? super View, Boolean> predicate) {
        // Each child is tested before its own subtree and before later siblings, so a matching
        // parent wins over its matching descendants; with no children the range is empty and null
        // comes back.
        int _endInclusive0 = $this$findChildView.getChildCount() - 1;
        if (_endInclusive0 >= 0) {
            int index = 0;
            while (true) {
                View view = $this$findChildView.getChildAt(index);
                if (predicate.invoke(view).booleanValue()) {
                    return view;
                }
                ViewGroup it;
                if (view instanceof ViewGroup) {
                    it = (ViewGroup) view;
                } else {
                    it = null;
                }
                if (it != null) {
                    View found = findChildView(it, predicate);
                    if (found != null) {
                        return found;
                    }
                }
                if (index == _endInclusive0) {
                    return null;
                }
                index++;
            }
        }
        return null;
    }

    public static final List<View> getChildViews(ViewGroup $this$childViews) {
        ArrayList<View> aL = new ArrayList<>();
        // Fills a new list at call time, so later adds or removals in the group do not change it.
        int _endInclusive0 = $this$childViews.getChildCount() - 1;
        if (_endInclusive0 >= 0) {
            int index = 0;
            while (true) {
                aL.add($this$childViews.getChildAt(index));
                if (index == _endInclusive0) {
                    return aL;
                }
                index++;
            }
        }
        return aL;
    }

    public static final int getLastChildIndex(ViewGroup $this$lastChildIndex) {
        // Gives -1 for an empty group.
        return $this$lastChildIndex.getChildCount() - 1;
    }

    public static final <T extends ViewGroup> T applyLayoutTransition(T $this$applyLayoutTransition, int duration, boolean appearingToRight) {
        // e.g. duration 200 with appearingToRight true: appearing views and change-disappearing
        // moves wait 200 ms, and all other types start at once.
        LayoutTransition $this$applyLayoutTransition$iv = new LayoutTransition();
        // Widened to long because LayoutTransition takes its durations and delays in milliseconds
        // as long.
        long durationMs = duration;
        $this$applyLayoutTransition$iv.setDuration(durationMs);
        // Transition types: 2 = APPEARING, 3 = DISAPPEARING, 0 = CHANGE_APPEARING, 1 = CHANGE_DISAPPEARING, 4 = CHANGING
        $this$applyLayoutTransition$iv.setStartDelay(2, appearingToRight ? durationMs : 0L);
        $this$applyLayoutTransition$iv.setStartDelay(3, 0L);
        $this$applyLayoutTransition$iv.setStartDelay(0, 0L);
        $this$applyLayoutTransition$iv.setStartDelay(1, durationMs);
        $this$applyLayoutTransition$iv.setStartDelay(4, 0L);
        $this$applyLayoutTransition.setLayoutTransition($this$applyLayoutTransition$iv);
        return $this$applyLayoutTransition;
    }

    /** Default-argument bridge: mask bit 1 defaults the duration to 200, bit 2 defaults appearingToRight to true. */
    public static ViewGroup applyLayoutTransition$default(ViewGroup $this$applyLayoutTransition, int duration, boolean appearingToRight, int mask, Object marker) {
        return applyLayoutTransition($this$applyLayoutTransition, (mask & 1) != 0 ? 200 : duration, (mask & 2) != 0 ? true : appearingToRight);
    }
}
