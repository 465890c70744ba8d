/*
 * Turns a non-negative number of seconds into text. It splits the value into days, hours, minutes
 * and seconds and appends one formatted piece for each nonzero part, using format strings read
 * from resources by id and the US locale.
 */
package com.dorsatec.acidapechess.core;

import com.pelnoria.apeapp.core.Assertions;
import com.pelnoria.apeapp.core.TextUtils2;

import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.internal.StringCompanionObject;

public final class DurationFormatter {
   public static final DurationFormatter INSTANCE = new DurationFormatter();

   private DurationFormatter() {
   }

   /**
    * Example: 90061 seconds gives 1 day (86400). The 3661 left gives 1 hour, the 61 left after
    * that gives 1 minute, and 1 second remains, so all four pieces are appended in that order.
    * Zero parts are skipped, so 3600 yields only the hour piece and 0 yields an empty string.
    */
   public final String formatDuration(int seconds) {
      // Negative input fails this check before any division is done.
      Assertions.check(seconds >= 0);
      int days = seconds / 86400;
      seconds -= days * 86400;
      int hours = seconds / 3600;
      seconds -= hours * 3600;
      int minutes = seconds / 60;
      seconds -= minutes * 60;
      // No separator is inserted between pieces; any spacing has to come from the format strings
      // themselves.
      StringBuilder builder = new StringBuilder();
      StringCompanionObject stringCompanion;
      if (days > 0) {
         stringCompanion = StringCompanionObject.INSTANCE;
         Locale locale = TextUtils2.getUsLocale();
         String format = AppAccessorsKt.getStringById(2131624102);
         Object[] formatArgs = new Object[]{days};
         String formatted;
         int argCount = formatArgs.length;
         Object[] argsCopy = Arrays.copyOf(formatArgs, argCount);
         formatted = String.format(locale, format, Arrays.copyOf(argsCopy, argsCopy.length));
         builder.append(formatted);
      }

      if (hours > 0) {
         stringCompanion = StringCompanionObject.INSTANCE;
         Locale locale = TextUtils2.getUsLocale();
         String format = AppAccessorsKt.getStringById(2131624103);
         Object[] formatArgs = new Object[]{hours};
         String formatted;
         int argCount = formatArgs.length;
         Object[] argsCopy = Arrays.copyOf(formatArgs, argCount);
         formatted = String.format(locale, format, Arrays.copyOf(argsCopy, argsCopy.length));
         builder.append(formatted);
      }

      if (minutes > 0) {
         stringCompanion = StringCompanionObject.INSTANCE;
         Locale locale = TextUtils2.getUsLocale();
         String format = AppAccessorsKt.getStringById(2131624104);
         Object[] formatArgs = new Object[]{minutes};
         String formatted;
         int argCount = formatArgs.length;
         Object[] argsCopy = Arrays.copyOf(formatArgs, argCount);
         formatted = String.format(locale, format, Arrays.copyOf(argsCopy, argsCopy.length));
         builder.append(formatted);
      }

      if (seconds > 0) {
         stringCompanion = StringCompanionObject.INSTANCE;
         Locale locale = TextUtils2.getUsLocale();
         String format = AppAccessorsKt.getStringById(2131624105);
         Object[] formatArgs = new Object[]{seconds};
         String formatted;
         int argCount = formatArgs.length;
         Object[] argsCopy = Arrays.copyOf(formatArgs, argCount);
         formatted = String.format(locale, format, Arrays.copyOf(argsCopy, argsCopy.length));
         builder.append(formatted);
      }

      return builder.toString();
   }
}
