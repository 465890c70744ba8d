package com.pelnoria.apeapp.android.ui.image.drawable;

import android.graphics.drawable.ColorDrawable;

import common.app.ui.model.style.background.platform.ColorBackground;

public final class SolidColorDrawable extends DrawableWrapper implements ColorBackground {
    /**
     * value is a packed ARGB int, as ColorDrawable expects.
     */
    public SolidColorDrawable(int value) {
        super(new ColorDrawable(value));
    }
}
