package com.dorsatec.acidapechess.enginemanager;

import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.player.editor.EngineSelector;

import app.ui.widget.AppScoped;
import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Deletes the engine selected at click time, not at bind time, through the engine manager. It
 * relies on the delete button being enabled only while that engine can be deleted.
 */
final class SetEngineAction extends Lambda implements Function1 {
   final AppScoped item;
   final EngineSelector selector;

   SetEngineAction(AppScoped item, EngineSelector selector) {
      super(1);
      this.item = item;
      this.selector = selector;
   }

   public final void onClick(Widget2 widget) {
      AppAccessorsKt.getEngineManager(this.item).deleteEngine(this.selector.getSelectedEngine());
   }

   @Override
   public Object invoke(Object widget) {
      onClick((Widget2)widget);
      return Unit.INSTANCE;
   }
}
