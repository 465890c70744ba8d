package com.pelnoria.apeapp.android.ui.image;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;

/**
 * Default ImageLoader: it hands the Glide request the view, and Glide binds the image to it. A view
 * sized by its content (WRAP_CONTENT both ways, or no params yet) gets the image at its own size;
 * Glide would load it at the screen's size.
 */
public final class GlideImageLoader implements ImageLoader {
    @Override
    public void loadInto(RequestBuilder<Drawable> request, ImageView view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null || params.width == ViewGroup.LayoutParams.WRAP_CONTENT && params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            request = request.override(Target.SIZE_ORIGINAL);
        }
        request.into(view);
    }
}
