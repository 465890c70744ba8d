/*
 * Converts a DecodedImage back to Android bitmap types. The image must be a BitmapImage, or the
 * cast throws ClassCastException.
 */
package com.pelnoria.apeapp.android.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import app.ui.widget.DecodedImage;

public final class ImageConversionsKt {
    public static final Bitmap toBitmap(final DecodedImage decodedImage) {
        return ((BitmapImage)decodedImage).getBitmap();
    }

    public static final BitmapDrawable toDrawable(final DecodedImage decodedImage) {
        final BitmapDrawable bitmapDrawable = new BitmapDrawable(toBitmap(decodedImage));
        // The drawable is given the display density of the image's context, so its intrinsic size
        // is computed for that screen instead of the default density.
        bitmapDrawable.setTargetDensity(AppContextKt.getContext(decodedImage).getResources().getDisplayMetrics().densityDpi);
        return bitmapDrawable;
    }
}
