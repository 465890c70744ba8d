/*
 * Handles a paddingRight change by recomputing all four view paddings through applyPadding. A
 * non-null uniform padding still overrides the right value.
 */
package com.pelnoria.apeapp.android.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class PaddingRightSetter extends Lambda implements Function2 {
   public static final PaddingRightSetter INSTANCE = new PaddingRightSetter();

   PaddingRightSetter() {
      super(2);
   }

   public final void set(BaseWidget widget, int value) {
      widget.applyPadding();
   }

   @Override
   public Object invoke(Object widget, Object value) {
      set((BaseWidget)widget, ((Number)value).intValue());
      return Unit.INSTANCE;
   }
}
