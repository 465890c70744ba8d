/*
 * A singleton that builds ripple drawables. isSupported is true from API 21 on, and createRipple
 * throws below that, so callers check isSupported first.
 */
package com.dorsatec.acidapechess.ui2;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

public final class RippleDrawableFactory {
   public static final RippleDrawableFactory INSTANCE;

   static {
      RippleDrawableFactory instance = new RippleDrawableFactory();
      INSTANCE = instance;
   }

   private RippleDrawableFactory() {
   }

   /**
    * The annotation only silences the API-level lint check; the runtime guard is isSupported.
    */
   @TargetApi(21)
   public final Drawable createRipple(int color, Drawable content) {
      if (this.isSupported()) {
         // A ColorStateList with one empty state set matches every state, so the ripple uses a
         // single color. The content may be null, and the ColorDrawable mask keeps the ripple
         // inside the drawable's bounds.
         return (Drawable)(new RippleDrawable(new ColorStateList(new int[][]{new int[0]}, new int[]{color}), content, (Drawable)(new ColorDrawable(-1))));
      } else {
         StringBuilder message = new StringBuilder("RippleDrawable is unsupported on this platform (only call NativeRippleDrawable.create() if NativeRippleDrawable.isSupported is true)");
         throw new UnsupportedOperationException(message.toString());
      }
   }

   public final boolean isSupported() {
      boolean supported;
      // For example, API 21 and above give true and API 19 gives false.
      if (Build.VERSION.SDK_INT >= 21) {
         supported = true;
      } else {
         supported = false;
      }

      return supported;
   }
}
