/*
 * One shared predicate over views that is true only for ViewFlipper instances.
 * ViewHelper.focusFirstTarget uses it to locate a flipper child.
 */
package com.dorsatec.acidapechess;

import android.view.View;
import android.widget.ViewFlipper;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class FlipperMatcher extends Lambda<Boolean> implements Function1<View, Boolean> {
   public static final FlipperMatcher INSTANCE = new FlipperMatcher();

   FlipperMatcher() {
      super(1);
   }

   @Override
   public final Boolean invoke(View item) {
      return item instanceof ViewFlipper;
   }
}
