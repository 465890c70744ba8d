/*
 * Chainable ImageView helpers that set one property and return the same view, plus a
 * default-argument entry point for adjustViewBounds.
 */
package com.dorsatec.acidapechess;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class ImageViewExtensionsKt {

    // Default-argument variant: bit 0 of the mask means adjustViewBounds was omitted.
    public static ImageView withAdjustViewBoundsDefault(
            ImageView instance,
            boolean adjustViewBounds, int mask, Object marker) {
        // Worked example: mask 1 forces true whatever value was passed; mask 0 keeps the passed
        // value. The marker is ignored.
        if ((mask & 1) != 0) {
            adjustViewBounds = true;
        }
        return withAdjustViewBounds(instance, adjustViewBounds);
    }

    public static final <T extends ImageView> T withAdjustViewBounds(T view, boolean adjustViewBounds) {
        view.setAdjustViewBounds(adjustViewBounds);

        return view;
    }

    /**
     * Returning the argument lets calls nest inside addView, as BasePageView.createIcon does.
     */
    public static final <T extends ImageView> T withImageResource(
            T view, int imageResId) {
        view.setImageResource(imageResId);

        return view;
    }

    public static final <T extends ImageView> T withImageDrawable(T view, Drawable drawable) {
        view.setImageDrawable(drawable);
        return view;
    }

}
