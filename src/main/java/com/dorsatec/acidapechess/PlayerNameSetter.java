/*
 * Callback given to PlayerNameView's name state. It ignores the name it receives and rebuilds the
 * view's text from the view's current name and side to move.
 */
package com.dorsatec.acidapechess;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class PlayerNameSetter extends Lambda implements Function2 {
   public static final PlayerNameSetter INSTANCE = new PlayerNameSetter();

   public final void apply(PlayerClocksView.PlayerNameView view, String name) {
      PlayerClocksView.PlayerNameView.refreshText(view);
   }

   PlayerNameSetter() {
      super(2);
   }

   @Override
   public Object invoke(Object view, Object name) {
      this.apply((PlayerClocksView.PlayerNameView)view, (String)name);
      return Unit.INSTANCE;
   }
}
