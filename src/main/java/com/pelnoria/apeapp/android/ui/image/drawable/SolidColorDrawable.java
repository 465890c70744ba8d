/*
 * Wraps a ColorDrawable of the given color int so that it can act as a ColorSpec.
 */
package com.pelnoria.apeapp.android.ui.image.drawable;

import android.graphics.drawable.ColorDrawable;

import ui.ripple.spec.api.ColorSpec;

public final class SolidColorDrawable extends DrawableWrapper implements ColorSpec {
    public SolidColorDrawable(int value) {
        super(new ColorDrawable(value));
    }
}
