/*
 * Click handler for the reset button that calls openAppSettings() on the engine selected at click
 * time. It does not check for null and relies on the button being enabled only while IsValidEngine
 * accepts the selection.
 */
package com.dorsatec.acidapechess.enginemanager;

import com.dorsatec.acidapechess.player.editor.EngineSelector;

import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ResetEngineAction extends Lambda implements Function1 {
   final EngineSelector selector;

   ResetEngineAction(EngineSelector selector) {
      super(1);
      this.selector = selector;
   }

   public final void onClick(Widget2 widget) {
      this.selector.getSelectedEngine().openAppSettings();
   }

   @Override
   public Object invoke(Object widget) {
      onClick((Widget2)widget);
      return Unit.INSTANCE;
   }
}
