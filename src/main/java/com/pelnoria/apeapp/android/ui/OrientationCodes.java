/*
 * Maps each Orientation to a fixed int code, with UNSET giving -1. Any constant without a case
 * throws NoWhenBranchMatchedException, and a null orientation makes the switch throw
 * NullPointerException.
 */
package com.pelnoria.apeapp.android.ui;

import app.ui.widget.Orientation;

import kotlin.NoWhenBranchMatchedException;

public final class OrientationCodes {
   public static final int toOrientationCode(Orientation orientation) {
      int code;
      switch (orientation) {
         case PORTRAIT:
            code = 1;
            break;
         case LANDSCAPE:
            code = 0;
            break;
         case REVERSE_PORTRAIT:
            code = 9;
            break;
         case REVERSE_LANDSCAPE:
            code = 8;
            break;
         case UNSET:
            code = -1;
            break;
         default:
            throw new NoWhenBranchMatchedException();
      }

      return code;
   }
}
