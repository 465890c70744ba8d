/*
 * Maps the selected engine to the reset button's enabled state: true only when the engine is
 * non-null and hasEngineName() is true. One shared, stateless instance serves the binding.
 */
package com.dorsatec.acidapechess.enginemanager;

import com.dorsatec.acidapechess.EngineConfig;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class IsValidEngine extends Lambda<Boolean> implements Function1<EngineConfig, Boolean> {
   public static final IsValidEngine INSTANCE = new IsValidEngine();

   IsValidEngine() {
      super(1);
   }

   @Override
   public final Boolean invoke(EngineConfig engine) {
      boolean valid;
      if (engine != null && engine.hasEngineName()) {
         valid = true;
      } else {
         valid = false;
      }

      return valid;
   }
}
