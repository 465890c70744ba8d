/*
 * Click handler for the settings button. It builds a new EngineSettingsScreen for the engine
 * selected at click time and shows it, so each click creates a fresh screen. The selection is not
 * checked for null here.
 */
package com.dorsatec.acidapechess.enginemanager;

import com.dorsatec.acidapechess.EngineSettingsScreen;
import com.dorsatec.acidapechess.player.editor.EngineSelector;

import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ShowEngineInfoAction extends Lambda implements Function1 {
   final EngineSelector selector;

   ShowEngineInfoAction(EngineSelector selector) {
      super(1);
      this.selector = selector;
   }

   public final void onClick(Widget2 widget) {
      (new EngineSettingsScreen(this.selector.getSelectedEngine())).show();
   }

   @Override
   public Object invoke(Object widget) {
      onClick((Widget2)widget);
      return Unit.INSTANCE;
   }
}
