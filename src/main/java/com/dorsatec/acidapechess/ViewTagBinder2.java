/*
 * Attaches a TouchTargetHandler for the given press targets to a view and stores the value
 * returned by attachTo under a fixed tag key.
 */
package com.dorsatec.acidapechess;

import android.view.View;

public final class ViewTagBinder2 {
   // A view may carry only one handler.
   public static final <T extends View> T attachTagHolder(T $this$attachTagHolder, PressTargets targets) {
      Object tag = $this$attachTagHolder.getTag(2131230910);
      TouchTargetHandler existing = tag instanceof TouchTargetHandler ? (TouchTargetHandler)tag : null;
      if (existing != null) {
         throw new IllegalStateException("Check failed.".toString());
      }

      $this$attachTagHolder.setTag(2131230910, (new TouchTargetHandler($this$attachTagHolder, targets)).attachTo());
      // Returns the same view so calls can chain.
      return $this$attachTagHolder;
   }
}
