package com.dorsatec.acidapechess;

import f.m0.c.l;

final class PvLineFactory extends f.m0.d.s implements l {
   public static final PvLineFactory INSTANCE = new PvLineFactory();

   @Override
   public Object invoke(Object index) {
      return createLine(((Number)index).intValue());
   }

   PvLineFactory() {
      super(1);
   }

   /**
    * Always returns null, so every multi-PV slot starts empty.
    */
   public final EngineBackend.PvInfo createLine(int index) {
      return null;
   }
}
