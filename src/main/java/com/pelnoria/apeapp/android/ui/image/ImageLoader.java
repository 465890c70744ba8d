/*
 * Keeps one process-wide ImageLoader, a GlideImageLoader built when Companion is initialized, and
 * returns it from getImpl.
 */
package com.pelnoria.apeapp.android.ui.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;

public interface ImageLoader {
    final class Companion {
        static final Companion INSTANCE = new Companion();

        /**
         * INSTANCE must stay declared above this field, because this initializer calls
         * createDefaultLoader on INSTANCE and static fields initialize in textual order.
         */
        private static ImageLoader impl = INSTANCE.createDefaultLoader();

        private Companion() {
        }

        private final ImageLoader createDefaultLoader() {
            return new GlideImageLoader();
        }

        public final ImageLoader getImpl() {
            return impl;
        }
    }

    ImageLoader.Companion Companion = ImageLoader.Companion.INSTANCE;

    void loadInto(RequestBuilder<Drawable> request, ImageView view);
}
