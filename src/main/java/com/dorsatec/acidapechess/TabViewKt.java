/*
 * Fluent helpers for TabView: each one sets a single header or callback property and returns the
 * same view typed as T. This lets configuration calls be chained on a subclass without casts.
 */
package com.dorsatec.acidapechess;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TabViewKt {
    public static final <T extends TabView> T withHorizontalHeader(T view) {
        // Passes 0 as the header orientation for this preset.
        view.setHeaderOrientation(0);
        return view;
    }

    public static final <T extends TabView> T withHeaderIconSize(T view, int size) {
        view.setHeaderIconSize(size);
        return view;
    }

    public static final <T extends TabView> T withHeaderSpacing(T view, int spacing) {
        view.setHeaderSpacing(spacing);
        return view;
    }

    public static final <T extends TabView> T onTabChanged(T view, Function1<? super View, Unit> callback) {
        // Replaces any callback that is already set, rather than adding to it.
        view.setWhenTabChanged(callback);
        return view;
    }

    public static final <T extends TabView> T onTabLongClicked(T view, Function1<? super View, Unit> callback) {
        view.setWhenTabLongClicked(callback);
        return view;
    }
}
