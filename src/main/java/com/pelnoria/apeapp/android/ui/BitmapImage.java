/*
 * Wraps an Android Bitmap as a DecodedImage tied to a component. Width and height are read from
 * the bitmap on each call. getBitmap exposes the same bitmap for conversions back to Android
 * types.
 */
package com.pelnoria.apeapp.android.ui;

import android.graphics.Bitmap;

import app.ui.widget.DecodedImage;

import com.pelnoria.apeapp.core.BaseComponent;

public final class BitmapImage extends DecodedImage {
    private final BaseComponent appContext;
    private final Bitmap bitmap;

    public BitmapImage(final BaseComponent appContext, final Bitmap bitmap) {
        this.appContext = appContext;
        this.bitmap = bitmap;
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public BaseComponent getAppContext() {
        return appContext;
    }
}
