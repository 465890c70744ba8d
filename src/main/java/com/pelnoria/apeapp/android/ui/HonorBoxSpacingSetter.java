/*
 * Handles an honorBoxSpacing change by re-running validateLayout. The passed value is not used;
 * the checks and the parent notification read the widget's current properties.
 */
package com.pelnoria.apeapp.android.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class HonorBoxSpacingSetter extends Lambda implements Function2 {
   public static final HonorBoxSpacingSetter INSTANCE = new HonorBoxSpacingSetter();

   HonorBoxSpacingSetter() {
      super(2);
   }

   public final void set(BaseWidget widget, boolean value) {
      widget.validateLayout();
   }

   @Override
   public Object invoke(Object widget, Object value) {
      set((BaseWidget)widget, (Boolean)value);
      return Unit.INSTANCE;
   }
}
