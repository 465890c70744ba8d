/*
 * Converts between packed color ints and HSV float arrays using Android's Color helpers.
 */
package com.pelnoria.apeapp.android.ui;

import android.graphics.Color;

import ui.ripple.RippleBackendHolder;

public final class HsvColorConverter implements RippleBackendHolder.RippleBackend {
    @Override
    public int measure(float[] fArr) {
        return Color.HSVToColor(fArr);
    }

    /**
     * Writes hue, saturation and value into out, which must hold at least three elements.
     */
    @Override
    public void apply(int color, float[] out) {
        Color.colorToHSV(color, out);
    }
}
