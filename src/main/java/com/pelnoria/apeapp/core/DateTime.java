/*
 * Holds an epoch-millisecond instant together with a bit set of which calendar fields were
 * supplied, so partial values such as a year alone, or a time without seconds, can be stored and
 * printed. The field constructor builds the instant from a cleared Calendar in the given zone,
 * leaving unset fields at their epoch defaults. The long, Date and no-argument constructors mark
 * every field present. Getters read fields back through a Calendar in the default zone, and
 * formatDateTime chooses its patterns from the bits. Equality needs both the instant and the bit
 * set to match, while ordering uses only the instant.
 */
package com.pelnoria.apeapp.core;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DateTime implements Comparable<DateTime> {
   public static final DateTime.Defaults Companion = new DateTime.Defaults((DefaultConstructorMarker)null);
   /**
    * Instant in milliseconds since the epoch; compareTo orders by it and every getter reads from
    * it.
    */
   private final long millis;
   // Bit set of the *_FLAG values for the fields that were given.
   private final int presentFields;
   private static final int YEAR_FLAG = 1;
   private static final int MONTH_FLAG = 2;
   private static final int DAY_FLAG = 4;
   private static final int HOUR_FLAG = 8;
   private static final int MINUTE_FLAG = 16;
   private static final int SECOND_FLAG = 32;
   private static final int MILLIS_FLAG = 64;
   /**
    * Equals 127, with every field bit set; used when the value comes from a full timestamp.
    */
   private static final int ALL_FLAGS = YEAR_FLAG | MONTH_FLAG | DAY_FLAG | HOUR_FLAG | MINUTE_FLAG | SECOND_FLAG | MILLIS_FLAG;

   public DateTime(long millis) {
      this.millis = millis;
      this.presentFields = ALL_FLAGS;
   }

   /**
    * A null argument leaves that field unset. Only month and day are range-checked here. The
    * Calendar is lenient, so other fields roll over: hour 25 moves into the next day, and year
    * 2023, month 2, day 31 becomes March 3.
    */
   public DateTime(Integer year, Integer month, Integer day, Integer hour, Integer minute, Integer second, Integer millisOfSecond, TimeZone tz) {
      if (month != null && (month < 1 || month > 12)) {
         throw new IllegalArgumentException("illegal month " + month + " (must be between 1 and 12)");
      } else if (day != null && (day < 1 || day > 31)) {
         throw new IllegalArgumentException("illegal day " + day + " (must be between 1 and 31)");
      } else {
         Calendar c = Calendar.getInstance(tz);
         // clear() drops the current time, so unset fields fall back to 1970-01-01 00:00:00.000 in
         // tz instead of taking now.
         c.clear();
         Integer flag;
         // Collects the flag of each supplied field; year and month alone give 1 | 2 = 3.
         int f = 0;
         if (year != null) {
            // The calendar field constants used here are Calendar.YEAR (1), MONTH (2),
            // DAY_OF_MONTH (5), HOUR_OF_DAY (11), MINUTE (12), SECOND (13) and MILLISECOND (14).
            c.set(1, year);
            flag = YEAR_FLAG;
         } else {
            flag = null;
         }

         if (flag != null) {
            f |= flag;
         }

         if (month != null) {
            // Calendar months are zero-based, so month 3 (March) is stored as 2.
            c.set(2, month - 1);
            flag = MONTH_FLAG;
         } else {
            flag = null;
         }

         if (flag != null) {
            f |= flag;
         }

         if (day != null) {
            c.set(5, day);
            flag = DAY_FLAG;
         } else {
            flag = null;
         }

         if (flag != null) {
            f |= flag;
         }

         if (hour != null) {
            c.set(11, hour);
            flag = HOUR_FLAG;
         } else {
            flag = null;
         }

         if (flag != null) {
            f |= flag;
         }

         if (minute != null) {
            c.set(12, minute);
            flag = MINUTE_FLAG;
         } else {
            flag = null;
         }

         if (flag != null) {
            f |= flag;
         }

         if (second != null) {
            c.set(13, second);
            flag = SECOND_FLAG;
         } else {
            flag = null;
         }

         if (flag != null) {
            f |= flag;
         }

         if (millisOfSecond != null) {
            c.set(14, millisOfSecond);
            flag = MILLIS_FLAG;
         } else {
            flag = null;
         }

         if (flag != null) {
            f |= flag;
         }

         // Converts in zone tz; year 2024 alone in UTC gives 1704067200000, which is
         // 2024-01-01T00:00Z.
         this.millis = c.getTime().getTime();
         this.presentFields = f;
      }
   }

   /**
    * Default-argument bridge: each set mask bit replaces that argument with null, and bit 128
    * replaces tz with the default zone. For example, mask 120 (8+16+32+64) keeps year, month and
    * day and clears hour through millis.
    */
   public DateTime(Integer year, Integer month, Integer day, Integer hour, Integer minute, Integer second, Integer millisOfSecond, TimeZone tz, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? null : year, (mask & 2) != 0 ? null : month, (mask & 4) != 0 ? null : day, (mask & 8) != 0 ? null : hour, (mask & 16) != 0 ? null : minute, (mask & 32) != 0 ? null : second, (mask & 64) == 0 ? millisOfSecond : null, (mask & 128) != 0 ? TimeZone.getDefault() : tz);
   }

   public DateTime(Date date) {
      this.millis = date.getTime();
      this.presentFields = ALL_FLAGS;
   }

   /**
    * Uses the default zone, so getters report fields in that zone even when the value was built in
    * another one.
    */
   private final Calendar toCalendar() {
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(this.millis);
      return calendar;
   }

   /**
    * Compares only the instant, so it can return 0 for two values that equals treats as different.
    */
   @Override
   public int compareTo(DateTime other) {
      return Intrinsics.compare(this.millis, other.millis);
   }

   /**
    * Ignores this instance; the result depends only on the arguments.
    */
   public final DateTime withFields(Integer year, Integer month, Integer day, Integer hour, Integer minute, Integer second, Integer millisOfSecond, TimeZone tz) {
      return new DateTime(year, month, day, hour, minute, second, millisOfSecond, tz);
   }

   // Fields whose mask bit is set are taken from the source, if it has them.
   public static DateTime copy$default(DateTime source, Integer year, Integer month, Integer day, Integer hour, Integer minute, Integer second, Integer millisOfSecond, TimeZone tz, int mask, Object unused) {
      if ((mask & 1) != 0) {
         // The getters read in the default zone, so a source built in another zone can copy
         // shifted values.
         year = source.hasYear() ? source.getYear() : null;
      }

      if ((mask & 2) != 0) {
         month = source.hasMonth() ? source.getMonth() : null;
      }

      if ((mask & 4) != 0) {
         day = source.hasDay() ? source.getDay() : null;
      }

      if ((mask & 8) != 0) {
         hour = source.hasHour() ? source.getHour() : null;
      }

      if ((mask & 16) != 0) {
         minute = source.hasMinute() ? source.getMinute() : null;
      }

      if ((mask & 32) != 0) {
         second = source.hasSecond() ? source.getSecond() : null;
      }

      if ((mask & 64) != 0) {
         millisOfSecond = source.hasMillis() ? source.getMillisOfSecond() : null;
      }

      // Bit 128 selects the default zone, because DateTime does not store the zone it was built
      // in.
      if ((mask & 128) != 0) {
         tz = TimeZone.getDefault();
      }

      return source.withFields(year, month, day, hour, minute, second, millisOfSecond, tz);
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!Intrinsics.areEqual(DateTime.class, other != null ? other.getClass() : null)) {
         return false;
      } else {
         DateTime that = (DateTime)other;
         if (this.millis != that.millis) {
            return false;
         } else {
            // The same instant with different field sets is unequal; for example, DateTime(0L)
            // differs from a year-only 1970 built in UTC.
            return this.presentFields == that.presentFields;
         }
      }
   }

   public final int getDay() {
      return this.toCalendar().get(5);
   }

   @Override
   public int hashCode() {
      // Combines both values that equals compares, which keeps hashing consistent with equality.
      return Long.hashCode(this.millis) * 31 + this.presentFields;
   }

   public final Weekday getWeekday() {
      // Passes Calendar.DAY_OF_WEEK (1 = Sunday through 7 = Saturday) to Weekday for mapping.
      return Weekday.Companion.fromCalendarDay(this.toCalendar().get(7));
   }

   public final boolean hasDay() {
      return (this.presentFields & DAY_FLAG) != 0;
   }

   public final boolean hasHour() {
      return (this.presentFields & HOUR_FLAG) != 0;
   }

   public final boolean hasMillis() {
      return (this.presentFields & MILLIS_FLAG) != 0;
   }

   public final boolean hasMinute() {
      return (this.presentFields & MINUTE_FLAG) != 0;
   }

   public final boolean hasMonth() {
      return (this.presentFields & MONTH_FLAG) != 0;
   }

   public final boolean hasSecond() {
      return (this.presentFields & SECOND_FLAG) != 0;
   }

   public final boolean hasYear() {
      return (this.presentFields & YEAR_FLAG) != 0;
   }

   public final int getHour() {
      return this.toCalendar().get(11);
   }

   /**
    * Length of this month in the default zone, for example 29 for February of a leap year.
    */
   public final int getMaxDay() {
      return this.toCalendar().getActualMaximum(5);
   }

   public final int getMillisOfSecond() {
      return this.toCalendar().get(14);
   }

   public final int getMinute() {
      return this.toCalendar().get(12);
   }

   @Override
   public String toString() {
      // Prints the present date and time parts, without milliseconds.
      return this.formatDateTime(false);
   }

   public final int getMonth() {
      // Adds 1 to turn Calendar's zero-based month into the range 1 to 12.
      return this.toCalendar().get(2) + 1;
   }

   public final int getSecond() {
      return this.toCalendar().get(13);
   }

   public final long getEpochMillis() {
      return this.millis;
   }

   public final int getYear() {
      return this.toCalendar().get(1);
   }

   /**
    * Formats the whole instant in the US locale and the default zone, whatever fields are present.
    */
   public final String format2(String pattern) {
      SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
      Date date = new Date(this.millis);
      return sdf.format(date);
   }

   // Formats only the fields that are present; missing minutes or seconds show as "??".
   public final String formatDateTime(boolean withMillis) {
      String localUTC = null;
      String localUTC2 = null;
      // The formatters use the default zone. A year-only 2024 built in UTC is 2024-01-01T00:00Z,
      // so in a zone west of UTC it prints as 2023.
      Date date = new Date(this.millis);
      // The date part uses the pattern listing only the present year, month and day fields; year
      // and month alone print like "Mar, 2024".
      if (this.hasYear() && this.hasDay() && this.hasMonth()) {
         localUTC = (new SimpleDateFormat("MMM d, yyyy", Locale.US)).format(date);
      } else if (this.hasYear() && this.hasMonth()) {
         localUTC = (new SimpleDateFormat("MMM, yyyy", Locale.US)).format(date);
      } else if (this.hasYear() && this.hasDay()) {
         localUTC = (new SimpleDateFormat("d, yyyy", Locale.US)).format(date);
      } else if (this.hasYear()) {
         localUTC = (new SimpleDateFormat("yyyy", Locale.US)).format(date);
      } else if (this.hasDay() && this.hasMonth()) {
         localUTC = (new SimpleDateFormat("MMM d", Locale.US)).format(date);
      } else if (this.hasMonth()) {
         localUTC = (new SimpleDateFormat("MMM", Locale.US)).format(date);
      } else if (this.hasDay()) {
         localUTC = (new SimpleDateFormat("d", Locale.US)).format(date);
      }

      String millisSuffix;
      // The .SSS suffix is appended only in the branches where millis are present.
      if (withMillis) {
         millisSuffix = ".SSS";
      } else {
         millisSuffix = "";
      }

      // A time part is produced only when the hour is present. Missing minutes or seconds print as
      // literal "??", so hour and millis alone with withMillis print like "14:??:??.123".
      if (this.hasHour() && this.hasMinute() && this.hasSecond() && this.hasMillis()) {
         localUTC2 = (new SimpleDateFormat("HH:mm:ss" + millisSuffix, Locale.US)).format(date);
      } else if (this.hasHour() && this.hasSecond() && this.hasMillis()) {
         localUTC2 = (new SimpleDateFormat("HH:??:ss" + millisSuffix, Locale.US)).format(date);
      } else if (this.hasHour() && this.hasMinute() && this.hasMillis()) {
         localUTC2 = (new SimpleDateFormat("HH:mm:??" + millisSuffix, Locale.US)).format(date);
      } else if (this.hasHour() && this.hasMillis()) {
         localUTC2 = (new SimpleDateFormat("HH:??:??" + millisSuffix, Locale.US)).format(date);
      } else if (this.hasHour() && this.hasMinute() && this.hasSecond()) {
         localUTC2 = (new SimpleDateFormat("HH:mm:ss", Locale.US)).format(date);
      } else if (this.hasHour() && this.hasMinute()) {
         localUTC2 = (new SimpleDateFormat("HH:mm", Locale.US)).format(date);
      } else if (this.hasHour() && this.hasSecond()) {
         localUTC2 = (new SimpleDateFormat("HH:??:ss", Locale.US)).format(date);
      } else if (this.hasHour()) {
         // An hour alone prints like "14:??".
         localUTC2 = (new SimpleDateFormat("HH:??", Locale.US)).format(date);
      }

      String result;
      if (localUTC != null && localUTC2 != null) {
         result = localUTC + " - " + localUTC2;
      } else if (localUTC != null) {
         result = localUTC;
      } else if (localUTC2 != null) {
         result = localUTC2;
      } else {
         // With no field present, prints the raw epoch value, for example "DateTime(0)".
         result = "DateTime(" + this.millis + ")";
      }

      return result;
   }

   /**
    * Current time, with every field present.
    */
   public DateTime() {
      this(System.currentTimeMillis());
   }

   public static final class Defaults {
      private Defaults() {
      }

      /**
       * First day of the week for the default locale's calendar, for example Sunday in the US
       * locale.
       */
      public final Weekday firstDayOfWeek() {
         Calendar calendar = Calendar.getInstance();
         return Weekday.Companion.fromCalendarDay(calendar.getFirstDayOfWeek());
      }

      public Defaults(DefaultConstructorMarker marker) {
         this();
      }
   }
}
