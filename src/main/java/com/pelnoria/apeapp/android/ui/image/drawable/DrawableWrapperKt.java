/*
 * Gets the Drawable behind a RippleSpec by casting its handle to DrawableWrapper, so any other
 * handle type throws ClassCastException.
 */
package com.pelnoria.apeapp.android.ui.image.drawable;

import android.graphics.drawable.Drawable;

import ui.ripple.spec.RippleSpec;

public final class DrawableWrapperKt {
    public static final Drawable unwrap(RippleSpec background) {
        return ((DrawableWrapper) background.getHandle()).getDrawable();
    }
}
