/*
 * Highlights views in one of two ways, depending on whether RippleDrawableFactory reports support.
 * With support, applyBackground installs a drawable cached per view under highlightTag and
 * resetBackground removes it, while activation leaves the background alone. Without support,
 * activating paints a diagonal theme-colour gradient and deactivating clears it. Views that
 * implement ScreenCallbacks skip all of this: each hook calls onRefresh, onBack or onDismiss
 * instead. Activation state itself is tracked by ViewToggle.
 */
package com.dorsatec.acidapechess;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.ui2.RippleDrawableFactory;
import com.dorsatec.acidapechess.ui2.DrawableTagCache;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ViewHighlighter extends ViewToggle {
    /**
     * Key handed to DrawableTagCache when looking up a view's highlight drawable.
     */
    private static final int highlightTag = 872415231;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final int getHighlightTagId() {
            return ViewHighlighter.getHighlightTag();
        }

        public final Drawable createHighlightDrawable(View view) {
            return DrawableTagCache.getCachedDrawable(view, getHighlightTagId());
        }

        public final void applyGradientBackground(View view) {
            // Builds a fresh GradientDrawable on each call, coloured from the two theme colours
            // and made diagonal by AppUtils.
            view.setBackground(AppUtils.diagonalGradient(AppUtils.setGradientColors(new GradientDrawable(), AppAccessorsKt.getThemeColor(R.color.color_highlight_gradient_start), AppAccessorsKt.getThemeColor(R.color.color_highlight_gradient_end))));
        }

        public final void clearBackground(View view) {
            view.setBackground(null);
        }
    }

    @Override
    public void applyBackground(View view) {
        // The early return means a ScreenCallbacks view gets the callback but never a background
        // from this class.
        if (view instanceof ScreenCallbacks) {
            ((ScreenCallbacks) view).onRefresh();
            return;
        }
        if (RippleDrawableFactory.INSTANCE.isSupported()) {
            view.setBackground(Companion.createHighlightDrawable(view));
        }
    }

    @Override
    protected void onActivated(View view) {
        if (view instanceof ScreenCallbacks) {
            ((ScreenCallbacks) view).onBack();
            return;
        }
        if (!RippleDrawableFactory.INSTANCE.isSupported()) {
            Companion.applyGradientBackground(view);
        }
    }

    @Override
    protected void onDeactivated(View view) {
        if (view instanceof ScreenCallbacks) {
            ((ScreenCallbacks) view).onDismiss();
            return;
        }
        if (!RippleDrawableFactory.INSTANCE.isSupported()) {
            Companion.clearBackground(view);
        }
    }

    @Override
    public void resetBackground(View view) {
        if (view instanceof ScreenCallbacks) {
            ((ScreenCallbacks) view).onRefresh();
            return;
        }
        if (RippleDrawableFactory.INSTANCE.isSupported()) {
            view.setBackground(null);
        }
    }

    public static final int getHighlightTag() {
        return highlightTag;
    }
}
