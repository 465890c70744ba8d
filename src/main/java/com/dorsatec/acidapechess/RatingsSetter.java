/*
 * Callback for PlayerClocksView's white rating state. Like RatingsRefresher, it ignores the value
 * and reruns updateRatings over both rows.
 */
package com.dorsatec.acidapechess;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class RatingsSetter extends Lambda implements Function2 {
   public static final RatingsSetter INSTANCE = new RatingsSetter();

   public final void apply(PlayerClocksView view, String rating) {
      PlayerClocksView.refreshRatings(view);
   }

   RatingsSetter() {
      super(2);
   }

   @Override
   public Object invoke(Object view, Object rating) {
      this.apply((PlayerClocksView)view, (String)rating);
      return Unit.INSTANCE;
   }
}
