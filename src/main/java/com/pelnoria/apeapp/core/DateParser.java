/*
 * Parses a string with a SimpleDateFormat pattern into a DateTime with every field marked present,
 * and rethrows ParseException as WrappedException.
 */
package com.pelnoria.apeapp.core;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class DateParser {
   public static final DateTime parse2(String dateStr, String pattern, Locale locale, TimeZone tz) throws WrappedException {
      try {
         // A null locale uses the default-locale constructor, and a null tz keeps the formatter's
         // default zone.
         SimpleDateFormat sdf = locale == null ? new SimpleDateFormat(pattern) : new SimpleDateFormat(pattern, locale);
         if (tz != null) {
            sdf.setTimeZone(tz);
         }

         return new DateTime(sdf.parse(dateStr));
      } catch (ParseException pe) {
         // Falls back to a fixed text when the exception has no message.
         String message = pe.getMessage();
         if (message == null) {
            message = "cannot parse date";
         }

         throw new WrappedException(message, null, 2, null);
      }
   }
}
