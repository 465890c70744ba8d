/*
 * Handles a scaleFactor change by requesting a layout of the Widget2. The passed value is not
 * used; BaseWidget's scaling methods read the current factor when they run.
 */
package com.pelnoria.apeapp.android.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class ScaleFactorSetter extends Lambda implements Function2 {
   public static final ScaleFactorSetter INSTANCE = new ScaleFactorSetter();

   ScaleFactorSetter() {
      super(2);
   }

   public final void set(BaseWidget widget, float value) {
      widget.getWidget().requestLayout();
   }

   @Override
   public Object invoke(Object widget, Object value) {
      set((BaseWidget)widget, ((Number)value).floatValue());
      return Unit.INSTANCE;
   }
}
