/*
 * Defines three game variants, each carrying a display name that is passed through
 * TextUtils2.unchanged and read back with getVariantName.
 */
package com.dorsatec.acidapechess.playdialog.core;

import com.pelnoria.apeapp.core.TextUtils2;

public enum GameVariant {
  STANDARD(TextUtils2.unchanged("standard")),
  CHESS960(TextUtils2.unchanged("Chess960")),
  CUSTOM(TextUtils2.unchanged("custom"));

  private final String variantName;

  GameVariant(String variantName) {
    this.variantName = variantName;
  }

  public final String getVariantName() {
    return this.variantName;
  }
}
