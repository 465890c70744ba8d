/*
 * Formats an integer slider value with the pattern "%d MB" for display; IntOption installs the
 * single INSTANCE as the value formatter of the primary slot's "Hash" slider.
 */
package com.dorsatec.acidapechess.engine.options;

import com.pelnoria.apeapp.core.TextUtils2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Arrays;

final class MegabyteFormatter extends Lambda<String> implements Function1<Integer, String> {
  public static final MegabyteFormatter INSTANCE = new MegabyteFormatter();

  /**
   * Formats size in megabytes.
   */
  public final String formatMegabytes(int value) {
    Object[] args = new Object[] {value};
    String format = TextUtils2.unchanged("%d MB");
    // String.format without a Locale uses the default format locale, so the digits follow the
    // device settings.
    return String.format(format, Arrays.copyOf(args, args.length));
  }

  @Override
  public String invoke(Integer value) {
    // The argument is unboxed, so a null Integer throws NullPointerException.
    return formatMegabytes(value.intValue());
  }

  MegabyteFormatter() {
    super(1);
  }
}
