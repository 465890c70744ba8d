/*
 * Handles an enabled change in three steps: it sets the view's enabled flag, relayouts the
 * Widget2, then emits its enabledChanged event. That order means listeners run after the view
 * already reflects the value.
 */
package com.pelnoria.apeapp.android.ui;

import com.pelnoria.apeapp.core.events.EmittersKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class EnabledSetter extends Lambda implements Function2 {
   public static final EnabledSetter INSTANCE = new EnabledSetter();

   EnabledSetter() {
      super(2);
   }

   public final void set(BaseWidget widget, boolean value) {
      widget.getView().setEnabled(value);
      widget.getWidget().relayout();
      EmittersKt.emitUnit(widget.getWidget().getEnabledChanged().getOnChanged());
   }

   /**
    * Unboxes the Boolean argument.
    */
   @Override
   public Object invoke(Object widget, Object value) {
      set((BaseWidget)widget, (Boolean)value);
      return Unit.INSTANCE;
   }
}
