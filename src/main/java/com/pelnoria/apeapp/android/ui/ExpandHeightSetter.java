/*
 * Handles an expandHeight change by re-running validateLayout, which throws if a fixed height is
 * also set and otherwise notifies the parent container.
 */
package com.pelnoria.apeapp.android.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class ExpandHeightSetter extends Lambda implements Function2 {
   public static final ExpandHeightSetter INSTANCE = new ExpandHeightSetter();

   ExpandHeightSetter() {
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
