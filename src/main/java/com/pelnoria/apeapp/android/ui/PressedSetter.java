/*
 * Handles a change of the observable pressed property by relaying out the Widget2. The view's own
 * pressed flag is left to BaseWidget's touch handling.
 */
package com.pelnoria.apeapp.android.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class PressedSetter extends Lambda implements Function2 {
   public static final PressedSetter INSTANCE = new PressedSetter();

   PressedSetter() {
      super(2);
   }

   public final void set(BaseWidget widget, boolean value) {
      widget.getWidget().relayout();
   }

   @Override
   public Object invoke(Object widget, Object value) {
      set((BaseWidget)widget, (Boolean)value);
      return Unit.INSTANCE;
   }
}
