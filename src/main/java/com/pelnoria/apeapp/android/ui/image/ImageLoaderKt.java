/*
 * Static entry point that sends a Glide request and ImageView to the loader that
 * ImageLoader.Companion.getImpl currently returns.
 */
package com.pelnoria.apeapp.android.ui.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;

public final class ImageLoaderKt {
    public static final void loadInto(RequestBuilder<Drawable> request, ImageView view) {
        ImageLoader.Companion.getImpl().loadInto(request, view);
    }
}
