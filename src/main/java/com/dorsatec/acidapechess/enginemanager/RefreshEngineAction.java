/*
 * Click handler for the refresh button. It ignores the clicked widget, finds the engine manager
 * through the widget it was built with, and passes that manager to
 * EngineSupportKt.showUnsupportedNotice.
 */
package com.dorsatec.acidapechess.enginemanager;

import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.engine.core.EngineSupportKt;

import app.ui.widget.AppScoped;
import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class RefreshEngineAction extends Lambda implements Function1 {
   final AppScoped item;

   RefreshEngineAction(AppScoped item) {
      super(1);
      this.item = item;
   }

   public final void onClick(Widget2 widget) {
      EngineSupportKt.showUnsupportedNotice(AppAccessorsKt.getEngineManager(this.item));
   }

   @Override
   public Object invoke(Object widget) {
      // Function1 entry point: the argument is cast to Widget2 and Unit is returned.
      onClick((Widget2)widget);
      return Unit.INSTANCE;
   }
}
