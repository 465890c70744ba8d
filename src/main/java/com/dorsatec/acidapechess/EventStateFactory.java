package com.dorsatec.acidapechess;

import f.m0.c.a;

/**
 * Returns a new ResetEvent on every call. It is passed to createProperty for the searching state.
 */
final class EventStateFactory extends f.m0.d.s<Object> implements a<Object> {
   public static final EventStateFactory INSTANCE = new EventStateFactory();

   @Override
   public final Object invoke() {
      return new EngineComputationsView.ResetEvent();
   }

   EventStateFactory() {
      super(0);
   }
}
