/*
 * Callback given to ValueStates.pairState for PlayerClocksView's lag property; it shows or hides
 * the lag indicator from the value it receives.
 */
package com.dorsatec.acidapechess;

import com.dorsatec.acidapechess.core.AppAccessorsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class LagSetter extends Lambda implements Function2 {
   public static final LagSetter INSTANCE = new LagSetter();

   public final void apply(PlayerClocksView view, Integer lag) {
      // A null lag hides the whole layout, icon and text together, but leaves the old text in
      // place. A value such as 120 is formatted through formatString and shown at the shared 0.8
      // relative size.
      if(lag != null) {
         PlayerClocksView.lagTextOf(view).setText(new StyledText(AppAccessorsKt.formatString(2131624335, lag)).setRelativeSize(PlayerClocksView.getScale()));
         ViewHelper.setVisible(PlayerClocksView.lagLayoutOf(view), true);
      } else {
         ViewHelper.setVisible(PlayerClocksView.lagLayoutOf(view), false);
      }

   }

   LagSetter() {
      super(2);
   }

   @Override
   public Object invoke(Object view, Object lag) {
      this.apply((PlayerClocksView)view, (Integer)lag);
      return Unit.INSTANCE;
   }
}
