/*
 * Copies an Android Rect's left, top, right and bottom edges into an IntRect.
 */
package com.pelnoria.apeapp.android.ui;

import android.graphics.Rect;

import app.ui.widget.IntRect;

public final class RectConverter {

    public static final IntRect toBounds(final Rect rect) {
        return new IntRect(rect.left, rect.top, rect.right, rect.bottom);
    }
}
