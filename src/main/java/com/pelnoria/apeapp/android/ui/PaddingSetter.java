/*
 * Handles a uniform padding change, including a change to null, by calling applyPadding. Once it
 * is null, applyPadding falls back to the four per-side values.
 */
package com.pelnoria.apeapp.android.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class PaddingSetter extends Lambda implements Function2 {
   public static final PaddingSetter INSTANCE = new PaddingSetter();

   PaddingSetter() {
      super(2);
   }

   public final void set(BaseWidget widget, Integer value) {
      widget.applyPadding();
   }

   @Override
   public Object invoke(Object widget, Object value) {
      set((BaseWidget)widget, (Integer)value);
      return Unit.INSTANCE;
   }
}
