/*
 * Callback given to RatingView's rating state. It ignores the rating argument, and the view
 * rebuilds its text from its current rating, clearing the text when that rating is null.
 */
package com.dorsatec.acidapechess;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class RatingSetter extends Lambda implements Function2 {
   public static final RatingSetter INSTANCE = new RatingSetter();

   public final void apply(PlayerClocksView.RatingView view, String rating) {
      PlayerClocksView.RatingView.refreshText(view);
   }

   RatingSetter() {
      super(2);
   }

   @Override
   public Object invoke(Object view, Object rating) {
      this.apply((PlayerClocksView.RatingView)view, (String)rating);
      return Unit.INSTANCE;
   }
}
