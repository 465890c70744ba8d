/*
 * Lazily supplies the warning text logged when ACEI engines are requested, naming the current
 * edition through one shared instance.
 */
package com.dorsatec.acidapechess.engine.core;

import com.dorsatec.acidapechess.StandardEditionConfig;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class UnsupportedAceiMessage extends Lambda<String> implements Function0<String> {
  public static final UnsupportedAceiMessage INSTANCE = new UnsupportedAceiMessage();

  UnsupportedAceiMessage() {
    super(0);
  }

  /**
   * Reads the edition name on every call rather than caching the text.
   */
  @Override public String invoke() {
    return "Sample App " + StandardEditionConfig.INSTANCE.getEditionName() +
        " does not support ACEI engines";
  }
}
