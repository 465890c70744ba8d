/*
 * Builds, for a given PlayerClocksView, a mutable property bound to the black player's clock,
 * reading and writing it through that ClockTimeView's getTime and setTime. PlayerClocksView passes
 * INSTANCE to ReferenceDelegates.create for its blackTime delegate, and ClockTimeProperty2 is the
 * white counterpart.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference0Impl;
import kotlin.reflect.KMutableProperty0;

final class ClockTimeProperty extends Lambda<KMutableProperty0<Integer>> implements Function1<PlayerClocksView, KMutableProperty0<Integer>> {
   public static final ClockTimeProperty INSTANCE = new ClockTimeProperty();

   @Override
   public final KMutableProperty0<Integer> invoke(PlayerClocksView view) {
      // Each call builds a new accessor whose receiver is the black row's clock view.
      return new ClockTimeProperty.ClockTimeAccessor(PlayerClocksView.blackRowOf(view).getClock());
   }

   ClockTimeProperty() {
      super(1);
   }

   static final class ClockTimeAccessor extends MutablePropertyReference0Impl {
      @Override
      public Object get() {
         return ((PlayerClocksView.ClockTimeView)this.receiver).getTime();
      }

      /**
       * Accepts any Number and narrows it with intValue, so a Long argument is truncated rather
       * than rejected.
       */
      @Override
      public void set(Object value) {
         ((PlayerClocksView.ClockTimeView)this.receiver).setTime(((Number)value).intValue());
      }

      ClockTimeAccessor(Object clock) {
         // The receiver is the clock itself; the name and signature describe ClockTimeView's time
         // property for Kotlin reflection.
         super(clock, PlayerClocksView.ClockTimeView.class, "time", "getTime()I", 0);
      }
   }
}
