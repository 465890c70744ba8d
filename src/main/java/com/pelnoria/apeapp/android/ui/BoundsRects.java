/*
 * Copies a FloatRect's four edges into a new Android RectF, in left, top, right, bottom order.
 */
package com.pelnoria.apeapp.android.ui;

import android.graphics.RectF;

import app.ui.widget.FloatRect;

public final class BoundsRects {
   public static final RectF toRectF(FloatRect rect) {
      return new RectF(rect.getLeft(), rect.getTop(), rect.getRight(), rect.getBottom());
   }
}
