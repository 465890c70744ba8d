/*
 * Change callback for BaseWidget's alpha holder. It copies the new value straight onto the Android
 * view's alpha and does no relayout or validation.
 */
package com.pelnoria.apeapp.android.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class AlphaSetter extends Lambda implements Function2 {
   public static final AlphaSetter INSTANCE = new AlphaSetter();

   AlphaSetter() {
      super(2);
   }

   public final void set(BaseWidget widget, float value) {
      widget.getView().setAlpha(value);
   }

   /**
    * This is the untyped Function2 entry point. It unboxes any Number to a float before calling
    * set.
    */
   @Override
   public Object invoke(Object widget, Object value) {
      set((BaseWidget)widget, ((Number)value).floatValue());
      return Unit.INSTANCE;
   }
}
