/*
 * Adapts a DigestTransformer into a Glide bitmap transformation. transform wraps the incoming
 * bitmap as an app image, runs the transformer at the requested size and turns the result back
 * into a Bitmap. Equality, hash and disk-cache key all come from the wrapped transformer alone,
 * while the stored context only backs the AppScoped helpers.
 */
package com.pelnoria.apeapp.android.ui;

import android.graphics.Bitmap;

import app.ui.widget.App;
import app.ui.widget.AppScoped;
import app.ui.widget.DigestTransformer;

import com.pelnoria.apeapp.core.BaseComponent;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

import kotlin.jvm.internal.Intrinsics;

public final class AppBitmapTransformation
extends BitmapTransformation
implements AppScoped {

    private final BaseComponent appContext;
    private final DigestTransformer transformation;

    public AppBitmapTransformation(BaseComponent appContext, DigestTransformer digestTransformer) {
        this.appContext = appContext;
        this.transformation = digestTransformer;
    }

    @Override
    public int scaleToPixels(int value) {
        return AppScoped.DefaultDelegates.toPixelsInt(this, value);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        Class<?> clazz = object != null ? object.getClass() : null;
        // Requires the exact runtime class; a null argument yields a null class, fails this check
        // and returns false.
        if (!Intrinsics.areEqual(AppBitmapTransformation.class, clazz)) {
            return false;
        }
        AppBitmapTransformation appBitmapTransformation = (AppBitmapTransformation)object;
        // Only the transformer is compared, so two instances with different appContext values but
        // equal transformers are equal for Glide's cache lookups.
        if (!Intrinsics.areEqual(this.transformation, appBitmapTransformation.transformation)) {
            return false;
        }
        return true;
    }

    @Override
    public App getApp() {
        return AppScoped.DefaultDelegates.appOf(this);
    }

    @Override
    public BaseComponent getAppContext() {
        return this.appContext;
    }

    @Override
    public int hashCode() {
        // Hashes only the transformer, which keeps hashCode consistent with equals.
        return this.transformation.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The transformer writes its own identity into the digest, so the disk-cache key depends
        // on it alone.
        this.transformation.update(messageDigest);
    }

    @Override
    public int scaleToDp(int value) {
        return AppScoped.DefaultDelegates.toDpInt(this, value);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int width, int height) {
        // The bitmap is wrapped together with getApp() before the transformer runs at Glide's
        // target width and height.
        return ImageConversionsKt.toBitmap(this.transformation.transform(BitmapImageFactory.create(bitmap, this.getApp()), width, height));
    }
}
