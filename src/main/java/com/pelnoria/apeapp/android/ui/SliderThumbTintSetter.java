/*
 * Singleton callback passed to SliderWidget's thumbColor delegate.
 */
package com.pelnoria.apeapp.android.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class SliderThumbTintSetter extends Lambda implements Function2 {
   public static final SliderThumbTintSetter INSTANCE = new SliderThumbTintSetter();

   SliderThumbTintSetter() {
      super(2);
   }

   /**
    * The thumbColor argument is ignored; refreshThumbColor reads the color back through
    * getThumbColor, so the delegate's stored value is what gets applied.
    */
   public final void applyThumbTint(SliderWidget receiver, Integer thumbColor) {
      SliderWidget.refreshThumbColor(receiver);
   }

   @Override
   public Object invoke(Object receiver, Object thumbColor) {
      this.applyThumbTint((SliderWidget) receiver, (Integer) thumbColor);
      return Unit.INSTANCE;
   }
}
