/*
 * Maps each day between a Monday-first index from 0 to 6 and its java.util.Calendar day constant.
 * fromCalendarDay does the reverse lookup by scanning all seven constants and throws when none
 * matches.
 */
package com.pelnoria.apeapp.core;

import java.util.Calendar;
import java.util.NoSuchElementException;

public enum Weekday {

    MONDAY(0, Calendar.MONDAY),
    TUESDAY(1, Calendar.TUESDAY),
    WEDNESDAY(2, Calendar.WEDNESDAY),
    THURSDAY(3, Calendar.THURSDAY),
    FRIDAY(4, Calendar.FRIDAY),
    SATURDAY(5, Calendar.SATURDAY),
    SUNDAY(6, Calendar.SUNDAY);

    public static final Companion Companion = new Companion(null);
    /**
     * Calendar numbers the week from Sunday, so this value differs from index for every day.
     */
    private final int calendarDay;
    private final int index;

    Weekday(int index, int calendarDay) {
        this.index = index;
        this.calendarDay = calendarDay;
    }

    public final int getIndex() {
        return index;
    }

    public final int getCalendarDay() {
        return calendarDay;
    }


    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final Weekday fromCalendarDay(int calendarDay) {
            Weekday weekday;
            // values() returns a fresh array on each call. The scan stops at the first match, so
            // Calendar.SUNDAY (1) returns SUNDAY, whose index is 6.
            Weekday[] values = Weekday.values();
            int length = values.length;
            int index = 0;
            while (true) {
                if (index >= length) {
                    weekday = null;
                    break;
                }
                Weekday candidate = values[index];
                if (candidate.getCalendarDay() == calendarDay) {
                    weekday = candidate;
                    break;
                }
                index++;
            }
            if (weekday != null) {
                return weekday;
            }
            // Any number outside Calendar's day constants, such as 0 or 8, reaches this throw.
            throw new NoSuchElementException("Array contains no element matching the predicate.");
        }
    }
}
