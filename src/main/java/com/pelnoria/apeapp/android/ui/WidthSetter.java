/*
 * Handles a width change, including a change to null, by re-running validateLayout. That check
 * rejects a non-null width while expandWidth is true.
 */
package com.pelnoria.apeapp.android.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class WidthSetter extends Lambda implements Function2 {
   public static final WidthSetter INSTANCE = new WidthSetter();

   WidthSetter() {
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
