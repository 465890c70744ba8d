/*
 * Copies an IntRect's four edges into a new Android Rect for use in Canvas calls.
 */
package com.pelnoria.apeapp.android.ui;

import android.graphics.Rect;

import app.ui.widget.IntRect;

public final class RectMapper {
    public static final Rect toRect(IntRect intRect) {
        return new Rect(intRect.getLeft(), intRect.getTop(), intRect.getRight(), intRect.getBottom());
    }
}
