/*
 * Base for spec objects that each hold one Android Drawable, set once at construction and returned
 * by getDrawable.
 */
package com.pelnoria.apeapp.android.ui.image.drawable;

import android.graphics.drawable.Drawable;

import ui.ripple.spec.api.Spec;

public abstract class DrawableWrapper implements Spec {
    private final Drawable drawable;

    public DrawableWrapper(Drawable drawable) {
        this.drawable = drawable;
    }

    public final Drawable getDrawable() {
        return this.drawable;
    }
}
