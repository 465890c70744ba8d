/*
 * A singleton that returns one fixed window flag value on API 23 and above, and 0 below that, so
 * callers can OR it in without a version check.
 */
package com.dorsatec.acidapechess.ui2;

import android.annotation.TargetApi;
import android.os.Build;

public final class WindowFlags {
   public static final WindowFlags INSTANCE;

   static {
      WindowFlags instance = new WindowFlags();
      INSTANCE = instance;
   }

   private WindowFlags() {
   }

   @TargetApi(23)
   public final int getWindowFlag() {
      // 0 adds no flag when combined.
      return Build.VERSION.SDK_INT >= 23 ? 67108864 : 0;
   }
}
