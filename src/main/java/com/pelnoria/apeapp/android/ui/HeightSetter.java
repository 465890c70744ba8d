/*
 * Handles a height change, including a change to null, by re-running validateLayout. The passed
 * value is not used, since validateLayout reads the widget's current properties.
 */
package com.pelnoria.apeapp.android.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class HeightSetter extends Lambda implements Function2 {
   public static final HeightSetter INSTANCE = new HeightSetter();

   HeightSetter() {
      super(2);
   }

   public final void set(BaseWidget widget, Integer value) {
      widget.validateLayout();
   }

   @Override
   public Object invoke(Object widget, Object value) {
      set((BaseWidget)widget, (Integer)value);
      return Unit.INSTANCE;
   }
}
