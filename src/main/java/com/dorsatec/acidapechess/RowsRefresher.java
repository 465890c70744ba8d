/*
 * Callback for PlayerClocksView's flipped state. It ignores the flag passed in and rebuilds the
 * row order, because arrangeRows reads getFlipped itself rather than using this argument.
 */
package com.dorsatec.acidapechess;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class RowsRefresher extends Lambda implements Function2 {
   public static final RowsRefresher INSTANCE = new RowsRefresher();

   public final void apply(PlayerClocksView view, boolean flipped) {
      PlayerClocksView.refreshRows(view);
   }

   RowsRefresher() {
      super(2);
   }

   @Override
   public Object invoke(Object view, Object flipped) {
      this.apply((PlayerClocksView)view, ((Boolean)flipped).booleanValue());
      return Unit.INSTANCE;
   }
}
