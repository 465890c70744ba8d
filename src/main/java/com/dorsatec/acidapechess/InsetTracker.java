package com.dorsatec.acidapechess;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tracks the part of the window hidden behind system windows such as the soft keyboard, so forms
 * can scroll their focused field out from under it.
 */
public final class InsetTracker implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View root;
    private final Rect obscuredRect = new Rect();

    public InsetTracker(View root) {
        this.root = root;
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * The window area below the visible frame, in window coordinates; empty when nothing covers
     * the window.
     */
    public final Rect getObscuredRect() {
        return new Rect(this.obscuredRect);
    }

    @Override
    public void onGlobalLayout() {
        // A layout pass can still reach the listener after the root has left its window.
        if (!this.root.isAttachedToWindow()) {
            return;
        }
        Rect visible = new Rect();
        this.root.getWindowVisibleDisplayFrame(visible);
        int height = this.root.getRootView().getHeight();
        if (visible.bottom < height) {
            this.obscuredRect.set(0, visible.bottom, this.root.getRootView().getWidth(), height);
        } else {
            this.obscuredRect.setEmpty();
        }
    }
}
