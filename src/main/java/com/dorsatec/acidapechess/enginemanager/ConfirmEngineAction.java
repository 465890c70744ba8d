package com.dorsatec.acidapechess.enginemanager;

import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.player.editor.EngineSelector;

import app.ui.widget.AppScoped;
import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Clones whichever engine is selected when clicked, through the engine manager found from the
 * button. The button binding guarantees that engine is non-null.
 */
final class ConfirmEngineAction extends Lambda implements Function1 {
   final AppScoped item;
   final EngineSelector selector;

   ConfirmEngineAction(AppScoped item, EngineSelector selector) {
      super(1);
      this.item = item;
      this.selector = selector;
   }

   public final void onClick(Widget2 widget) {
      AppAccessorsKt.getEngineManager(this.item).duplicateEngine(this.selector.getSelectedEngine());
   }

   @Override
   public Object invoke(Object widget) {
      onClick((Widget2)widget);
      return Unit.INSTANCE;
   }
}
