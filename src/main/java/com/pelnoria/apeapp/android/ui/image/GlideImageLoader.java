package com.pelnoria.apeapp.android.ui.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;

/**
 * Default ImageLoader: it hands the Glide request the view, and Glide binds the image to it.
 */
public final class GlideImageLoader implements ImageLoader {
    @Override
    public void loadInto(RequestBuilder<Drawable> request, ImageView view) {
        request.into(view);
    }
}
