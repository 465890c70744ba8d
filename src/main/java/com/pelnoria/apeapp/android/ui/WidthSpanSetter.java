/*
 * Serves as BaseWidget's callback for the span property. A change re-runs validateLayout and
 * ignores the passed int.
 */
package com.pelnoria.apeapp.android.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class WidthSpanSetter extends Lambda implements Function2 {
   public static final WidthSpanSetter INSTANCE = new WidthSpanSetter();

   WidthSpanSetter() {
      super(2);
   }

   public final void set(BaseWidget widget, int value) {
      widget.validateLayout();
   }

   @Override
   public Object invoke(Object widget, Object value) {
      set((BaseWidget)widget, ((Number)value).intValue());
      return Unit.INSTANCE;
   }
}
