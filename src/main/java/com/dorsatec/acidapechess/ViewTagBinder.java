/*
 * bind keeps at most one enabled ViewTouchController per view, stored as a view tag under a fixed
 * key. It first disables any controller already stored there, then stores and enables a new one;
 * unbind only disables and leaves the tag in place.
 */
package com.dorsatec.acidapechess;

import android.view.View;

public final class ViewTagBinder {
   public static final <T extends View> T unbind(T view) {
      // Any other tag value, or none, is ignored.
      Object tag = view.getTag(2131231010);
      ViewTouchController binding;
      if(tag instanceof ViewTouchController) {
         binding = (ViewTouchController)tag;
      } else {
         binding = null;
      }

      if(binding != null) {
         binding.setEnabled(false);
      }

      // Returns the view for chaining.
      return view;
   }

   public static final <T extends View> T bind(T view, ViewToggle handler) {
      unbind(view);
      ViewTouchController binding = new ViewTouchController(view, handler);
      binding.setEnabled(true);
      view.setTag(2131231010, binding);
      return view;
   }

   /**
    * Bit 1 of mask replaces the handler with a new ViewHighlighter.
    */
   public static View bind$default(View view, ViewToggle handler, int mask, Object unused) {
      // Other mask bits leave handler as passed.
      return bind(view, (mask & 1) != 0 ? new ViewHighlighter() : handler);
   }
}
