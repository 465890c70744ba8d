/*
 * Decides whether the delete button is enabled: true only for a non-null engine that the engine
 * manager, found through the stored widget, reports as deletable.
 */
package com.dorsatec.acidapechess.enginemanager;

import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.EngineConfig;

import app.ui.widget.AppScoped;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class IsSelectableEngine extends Lambda<Boolean> implements Function1<EngineConfig, Boolean> {
   final AppScoped item;

   IsSelectableEngine(AppScoped item) {
      super(1);
      this.item = item;
   }

   @Override
   public final Boolean invoke(EngineConfig engine) {
      boolean selectable;
      // A null engine short-circuits before the engine manager is looked up.
      if (engine != null && AppAccessorsKt.getEngineManager(this.item).canDeleteEngine(engine)) {
         selectable = true;
      } else {
         selectable = false;
      }

      return selectable;
   }
}
