/*
 * Image view that fills itself with one drawable resource through Glide, center-cropped and
 * decoded preferring ARGB_8888. Each load carries a SizeSignature of the view's current width and
 * height, so a load at a new size gets its own cache key rather than reusing an older size. The
 * constructor starts the first load, and onSizeChanged starts another only when the view already
 * had a non-zero size.
 */
package com.dorsatec.acidapechess;

import android.content.Context;

import com.pelnoria.apeapp.android.ui.image.ImageLoaderKt;
import com.pelnoria.apeapp.core.logging.Log2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

public final class ResourceBackgroundView extends androidx.appcompat.widget.AppCompatImageView {
   private final int resId;

   public ResourceBackgroundView(Context context, int resId) {
      super(context);
      this.resId = resId;
      // The view has not been laid out at construction, so this first load uses a 0x0 signature.
      this.updateBackground();
   }

   private final void updateBackground() {
      final var size = new ResourceBackgroundView.SizeSignature(this.getWidth(), this.getHeight());

      final class BackgroundUpdateMessage extends Lambda<String> implements Function0<String> {
         BackgroundUpdateMessage() {
            super(0);
         }

         @Override
         public final String invoke() {
            return "updating background resource " + ResourceBackgroundView.this.getResId() + " (" + size.getWidth() + "x" + size.getHeight() + ")";
         }
      }

      Log2.INSTANCE.trace(new BackgroundUpdateMessage());
      ImageLoaderKt.loadInto(
         Glide.with(this.getContext()).load(this.resId).signature(size).format(DecodeFormat.PREFER_ARGB_8888).centerCrop(), this
      );
   }

   public final int getResId() {
      return this.resId;
   }

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      // The first change away from a zero size does not reload; later resizes do, each with a new
      // signature.
      if (oldw != 0 && oldh != 0) {
         this.updateBackground();
      }

   }

   // cache key for the loaded image, so that each view size gets its own entry
   private static final class SizeSignature implements Key {
      private final int width;
      private final int height;

      public SizeSignature(int width, int height) {
         this.width = width;
         this.height = height;
      }

      public final int getHeight() {
         return this.height;
      }

      public final int getWidth() {
         return this.width;
      }

      @Override
      public void updateDiskCacheKey(MessageDigest messageDigest) {
         // The disk key bytes are the text width "x" height, for example "100x200", so equal sizes
         // share one disk entry.
         messageDigest.update((this.width + "x" + this.height).getBytes(Charsets.UTF_8));
      }

      /**
       * equals and hashCode compare the same two fields, which Glide relies on when matching keys
       * in memory.
       */
      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof ResourceBackgroundView.SizeSignature)) {
            return false;
         } else {
            ResourceBackgroundView.SizeSignature signature = (ResourceBackgroundView.SizeSignature)other;
            if (this.width != signature.width) {
               return false;
            } else {
               return this.height == signature.height;
            }
         }
      }

      @Override
      public int hashCode() {
         // Example: a 100x200 size gives 100*31+200 = 3300.
         return this.width * 31 + this.height;
      }

      @Override
      public String toString() {
         return "SizeSignature(width=" + this.width + ", height=" + this.height + ")";
      }
   }
}
