/*
 * Maps a multipv index to the initial PvInfo for EngineComputationsView.pvArray; createLine
 * ignores the index and returns null, so every slot starts empty.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function1;

final class PvLineFactory extends kotlin.jvm.internal.Lambda implements Function1 {
   public static final PvLineFactory INSTANCE = new PvLineFactory();

   @Override
   public Object invoke(Object index) {
      return createLine(((Number)index).intValue());
   }

   PvLineFactory() {
      super(1);
   }

   public final EngineBackend.PvInfo createLine(int index) {
      return null;
   }
}
