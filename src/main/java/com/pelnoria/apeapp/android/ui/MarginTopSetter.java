/*
 * Handles a marginTop change by re-running validateLayout, which notifies the parent's
 * ViewGroupContainer when one is found.
 */
package com.pelnoria.apeapp.android.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class MarginTopSetter extends Lambda implements Function2 {
   public static final MarginTopSetter INSTANCE = new MarginTopSetter();

   MarginTopSetter() {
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
