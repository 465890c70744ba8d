/*
 * Caches ripple drawables per view and per color in a HashMap stored as a view tag under a fixed
 * key. getCachedDrawable creates a ripple on the first request for a color and returns that same
 * instance afterwards.
 */
package com.dorsatec.acidapechess.ui2;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.HashMap;

public final class DrawableTagCache {
   // The per-view cache of ripples by color is kept in a view tag.
   private static final HashMap getTagMap(View view) {
      Object tag = view.getTag(2131230879);
      HashMap existing;
      HashMap created;
      // Any value under the key that is not a HashMap is treated as absent and replaced by a new
      // map.
      if (tag instanceof HashMap) {
         existing = (HashMap)tag;
      } else {
         existing = null;
      }

      if (existing != null) {
         return existing;
      } else {
         created = new HashMap();
         // The map is stored on the view so that the next call finds it again.
         view.setTag(2131230879, created);
         return created;
      }
   }

   public static final Drawable getCachedDrawable(View view, int color) {
      HashMap map = getTagMap(view);
      Integer key = color;
      Object cached = map.get(key);
      Object drawable = cached;
      if (cached == null) {
         // createRipple throws UnsupportedOperationException below API 21, so callers must check
         // ripple support first.
         drawable = RippleDrawableFactory.INSTANCE.createRipple(color, (Drawable)null);
         // Later calls with the same view and color return this same drawable instance, shared
         // among its users.
         map.put(key, drawable);
      }

      return (Drawable)drawable;
   }
}
