/*
 * Supplies a new EngineComputationsView.ResetEvent on each call; EngineComputationsView hands
 * INSTANCE to its event-bus binding of the searching flag.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function0;

final class EventStateFactory extends kotlin.jvm.internal.Lambda<Object> implements Function0<Object> {
   public static final EventStateFactory INSTANCE = new EventStateFactory();

   @Override
   public final Object invoke() {
      return new EngineComputationsView.ResetEvent();
   }

   EventStateFactory() {
      super(0);
   }
}
