/*
 * Handles a selection change by relaying out the widget. When the widget is a Container, each of
 * its direct children is then restyled; grandchildren are not visited here.
 */
package com.pelnoria.apeapp.android.ui;

import app.ui.widget.Container;
import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class SelectedSetter extends Lambda implements Function2 {
   public static final SelectedSetter INSTANCE = new SelectedSetter();

   SelectedSetter() {
      super(2);
   }

   public final void set(BaseWidget widget, boolean value) {
      widget.getWidget().relayout();
      // Text on a selected row or toggle changes colour (DefaultStyle): its children are styled again.
      if (widget.getWidget() instanceof Container) {
         for (Widget2 child : ((Container) widget.getWidget()).getChildren()) {
            child.restyle();
         }
      }
   }

   /**
    * Unboxes the Boolean argument before calling set.
    */
   @Override
   public Object invoke(Object widget, Object value) {
      set((BaseWidget)widget, (Boolean)value);
      return Unit.INSTANCE;
   }
}
