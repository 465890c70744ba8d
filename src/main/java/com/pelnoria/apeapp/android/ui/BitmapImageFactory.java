/*
 * Wraps a Bitmap and its App in a BitmapImage and returns it only as the platform-neutral
 * DecodedImage type.
 */
package com.pelnoria.apeapp.android.ui;

import android.graphics.Bitmap;

import app.ui.widget.App;
import app.ui.widget.DecodedImage;

public final class BitmapImageFactory {
    public static final DecodedImage create(final Bitmap bitmap, final App app) {
        return new BitmapImage(app, bitmap);
    }
}
