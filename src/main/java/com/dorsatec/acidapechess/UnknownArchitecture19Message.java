/*
 * Builds the debug text "unknown architecture " followed by Build.CPU_ABI. Its single INSTANCE is
 * passed to Log2.debug by getLibraryArch19 as a function, not as an already built string.
 */
package com.dorsatec.acidapechess;

import android.os.Build;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class UnknownArchitecture19Message extends Lambda<String> implements Function0<String> {
   public static final UnknownArchitecture19Message INSTANCE = new UnknownArchitecture19Message();

   UnknownArchitecture19Message() {
      super(0);
   }

   @Override
   public final String invoke() {
      StringBuilder message = new StringBuilder();
      message.append("unknown architecture ");
      message.append(Build.CPU_ABI);
      return message.toString();
   }
}
