/*
 * Singleton callback passed to SliderWidget's enabled delegate. invoke casts its two arguments and
 * sets the SeekBar's enabled state through seekBarOf.
 */
package com.pelnoria.apeapp.android.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class SliderEnabledSetter extends Lambda implements Function2 {
   public static final SliderEnabledSetter INSTANCE = new SliderEnabledSetter();

   SliderEnabledSetter() {
      super(2);
   }

   public final void applyEnabled(SliderWidget receiver, boolean enabled) {
      SliderWidget.seekBarOf(receiver).setEnabled(enabled);
   }

   @Override
   public Object invoke(Object receiver, Object enabled) {
      // A null second argument fails when the Boolean is unboxed.
      this.applyEnabled((SliderWidget) receiver, (Boolean) enabled);
      return Unit.INSTANCE;
   }
}
