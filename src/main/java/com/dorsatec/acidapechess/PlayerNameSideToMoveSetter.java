/*
 * Callback given to PlayerNameView's side-to-move state. It ignores the passed flag and rebuilds
 * the text, so the name is recolored when the turn changes. Its invoke unboxes the flag and
 * returns Unit.
 */
package com.dorsatec.acidapechess;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class PlayerNameSideToMoveSetter extends Lambda implements Function2 {
   public static final PlayerNameSideToMoveSetter INSTANCE = new PlayerNameSideToMoveSetter();

   public final void apply(PlayerClocksView.PlayerNameView view, boolean sideToMove) {
      PlayerClocksView.PlayerNameView.refreshText(view);
   }

   PlayerNameSideToMoveSetter() {
      super(2);
   }

   @Override
   public Object invoke(Object view, Object sideToMove) {
      this.apply((PlayerClocksView.PlayerNameView)view, ((Boolean)sideToMove).booleanValue());
      return Unit.INSTANCE;
   }
}
