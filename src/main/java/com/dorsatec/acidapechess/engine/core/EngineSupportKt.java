package com.dorsatec.acidapechess.engine.core;

import com.pelnoria.acei.AceiEngine;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.logging.Log2;
import com.dorsatec.acidapechess.EngineManager;
import com.dorsatec.acidapechess.engine.locator.OpenExchangeEngine;
import com.dorsatec.acidapechess.features.FeaturesDialogKt;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class EngineSupportKt {
  public static final void showUnsupportedNotice(EngineManager receiver) {
    FeaturesDialogKt.showFeaturesDialogFor$default(
        receiver, TextUtils2.unchanged("External engines are supported in"), null, null, 6, null);
  }

  public static final List<OpenExchangeEngine> getOpenExchangeEngines(EngineManager receiver) {
    // The warning text comes from a shared Function0 instance rather than a prebuilt string.
    Log2.INSTANCE.warn(UnsupportedOpenExchangeMessage.INSTANCE);
    return CollectionsKt.emptyList();
  }

  public static final List<AceiEngine> getAceiEngines(EngineManager receiver) {
    Log2.INSTANCE.warn(UnsupportedAceiMessage.INSTANCE);
    return CollectionsKt.emptyList();
  }

  public static final int getExternalEngineCount(EngineManager receiver) {
    return 0;
  }

  /** A stored engine is restored when its kind was read (a fresh state has kind -1). */
  public static final boolean isEngineActive(EngineManager.EngineState state) {
    // A fresh state has kind -1, so any other kind means a stored engine was read.
    return state.getType() != -1;
  }
}
