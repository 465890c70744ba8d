/*
 * Callback given to RatingView's side-to-move state. It rebuilds the rating text so its color
 * follows the turn, and invoke unboxes the flag, which must be a non-null Boolean.
 */
package com.dorsatec.acidapechess;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class RatingSideToMoveSetter extends Lambda implements Function2 {
   public static final RatingSideToMoveSetter INSTANCE = new RatingSideToMoveSetter();

   public final void apply(PlayerClocksView.RatingView view, boolean sideToMove) {
      PlayerClocksView.RatingView.refreshText(view);
   }

   RatingSideToMoveSetter() {
      super(2);
   }

   @Override
   public Object invoke(Object view, Object sideToMove) {
      this.apply((PlayerClocksView.RatingView)view, ((Boolean)sideToMove).booleanValue());
      return Unit.INSTANCE;
   }
}
