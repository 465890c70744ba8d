/*
 * Lazily supplies the warning text logged when Open Exchange engines are requested, naming the
 * current edition through one shared instance.
 */
package com.dorsatec.acidapechess.engine.core;

import com.dorsatec.acidapechess.StandardEditionConfig;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class UnsupportedOpenExchangeMessage extends Lambda<String>
    implements Function0<String> {
  public static final UnsupportedOpenExchangeMessage INSTANCE = new UnsupportedOpenExchangeMessage();

  UnsupportedOpenExchangeMessage() {
    super(0);
  }

  /**
   * Reads the edition name on every call, so the text always reflects the current edition config.
   */
  @Override public String invoke() {
    return "Sample App " + StandardEditionConfig.INSTANCE.getEditionName() + " does not "
        + "support Open Exchange engines";
  }
}
