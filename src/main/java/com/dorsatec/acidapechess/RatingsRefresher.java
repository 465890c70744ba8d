/*
 * Callback for PlayerClocksView's black rating state. It ignores the new value and reruns
 * updateRatings, which reads both ratings to set the visibility of both rows.
 */
package com.dorsatec.acidapechess;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class RatingsRefresher extends Lambda implements Function2 {
   public static final RatingsRefresher INSTANCE = new RatingsRefresher();

   public final void apply(PlayerClocksView view, String rating) {
      PlayerClocksView.refreshRatings(view);
   }

   RatingsRefresher() {
      super(2);
   }

   @Override
   public Object invoke(Object view, Object rating) {
      this.apply((PlayerClocksView)view, (String)rating);
      return Unit.INSTANCE;
   }
}
