package com.dorsatec.acidapechess;

import android.graphics.Rect;
import android.view.View;

/**
 * Finds the part of the window hidden behind system windows such as the soft keyboard, so forms
 * can scroll their focused field out from under it.
 */
public final class InsetTracker {
    private final View root;

    public InsetTracker(View root) {
        this.root = root;
    }

    /**
     * The window area below the visible frame, in window coordinates; null when nothing covers
     * the window (or the root has no window).
     */
    public final Rect getObscuredRect() {
        if (!this.root.isAttachedToWindow()) {
            return null;
        }
        Rect visible = new Rect();
        this.root.getWindowVisibleDisplayFrame(visible);
        int height = this.root.getRootView().getHeight();
        if (visible.bottom < height) {
            return new Rect(0, visible.bottom, this.root.getRootView().getWidth(), height);
        }
        return null;
    }
}
