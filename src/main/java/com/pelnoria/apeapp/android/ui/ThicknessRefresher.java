/*
 * Callback given to ThicknessDivider's thickness delegate. It ignores the new value and only calls
 * requestLayout, so the divider is laid out again.
 */
package com.pelnoria.apeapp.android.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class ThicknessRefresher extends Lambda implements Function2 {
   public static final ThicknessRefresher INSTANCE = new ThicknessRefresher();

   ThicknessRefresher() {
      super(2);
   }

   public final void refreshLayout(ThicknessDivider receiver, int thickness) {
      receiver.requestLayout();
   }

   @Override
   public Object invoke(Object receiver, Object thickness) {
      // The value arrives boxed and is read through Number.
      this.refreshLayout((ThicknessDivider) receiver, ((Number) thickness).intValue());
      return Unit.INSTANCE;
   }
}
