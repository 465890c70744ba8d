/*
 * Copies an Android RectF's left, top, right and bottom into a FloatRect in that order.
 */
package com.pelnoria.apeapp.android.ui;

import android.graphics.RectF;

import app.ui.widget.FloatRect;

public final class RectFConverter {

    public static final FloatRect toFloatRect(RectF rect) {
        return new FloatRect(rect.left, rect.top,
                rect.right, rect.bottom);
    }
}
