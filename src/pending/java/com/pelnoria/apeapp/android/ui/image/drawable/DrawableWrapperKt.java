package com.pelnoria.apeapp.android.ui.image.drawable;

import android.graphics.drawable.Drawable;

import common.app.ui.model.style.background.Background;

public final class DrawableWrapperKt {
    public static final Drawable unwrap(Background background) {
        // Throws ClassCastException when the handle is not a DrawableWrapper.
        return ((DrawableWrapper) background.getHandle()).getDrawable();
    }
}
