/*
 * Wraps a PaintDrawable filled with one color and with every corner rounded by the given radius.
 * It is built in a static helper because the super constructor call must come first.
 */
package com.pelnoria.apeapp.android.ui.image.drawable;

import android.graphics.drawable.PaintDrawable;

import ui.ripple.spec.api.GradientNode;

public final class RoundedPaintDrawable extends DrawableWrapper implements GradientNode {
    public RoundedPaintDrawable(int color, float radius) {
        super(createPaintDrawable(color, radius));
    }

    private static final PaintDrawable createPaintDrawable(int color, float radius) {
        PaintDrawable paintDrawable = new PaintDrawable(color);
        paintDrawable.setCornerRadius(radius);
        return paintDrawable;
    }
}
