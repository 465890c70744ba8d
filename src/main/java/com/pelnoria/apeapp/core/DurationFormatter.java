/*
 * Formats a millisecond duration as hours, minutes and seconds, using quote marks as unit signs
 * and the US locale. formatDuration$default fills in defaults from a bitmask and then calls
 * formatDuration.
 */
package com.pelnoria.apeapp.core;

public final class DurationFormatter {
    /**
     * Each mask bit marks an argument the caller left out: bit 1 sets centerMinutes to false, bit
     * 2 sets omitSecondsIfHour to false, bit 4 sets padSeconds to true and bit 8 sets showMillis
     * to false; obj is ignored.
     */
    public static String formatDuration$default(long duration, boolean centerMinutes, boolean omitSecondsIfHour, boolean padSeconds, boolean showMillis, int mask, Object obj) {
        if ((mask & 1) != 0) {
            centerMinutes = false;
        }
        if ((mask & 2) != 0) {
            omitSecondsIfHour = false;
        }
        if ((mask & 4) != 0) {
            padSeconds = true;
        }
        if ((mask & 8) != 0) {
            showMillis = false;
        }
        return formatDuration(duration, centerMinutes, omitSecondsIfHour, padSeconds, showMillis);
    }

    public static final String formatDuration(long duration, boolean centerMinutes, boolean omitSecondsIfHour, boolean padSeconds, boolean showMillis) {
        // A negative duration gets a fixed marker instead of a formatted value.
        if (duration < 0L) {
            return "< 0";
        }
        // truncate to whole seconds before splitting into hours, minutes and seconds
        long wholeMillis = (long) (Math.floor(((double) duration) / 1000.0) * 1000.0);
        // Example: 3723456 ms truncates to 3723000, which gives hours 1, minutes 2 and seconds 3,
        // with millis 456 taken from the untruncated value.
        long hours = wholeMillis / 3600000L;
        long rest = wholeMillis - 3600000L * hours;
        long minutes = rest / 60000L;
        long seconds = (rest - 60000L * minutes) / 1000L;
        // Taken from the untruncated duration, so it holds exactly the fraction that the
        // truncation above removed.
        long millis = duration % 1000L;
        String millisText;
        if (showMillis) {
            millisText = String.format(TextUtils2.getUsLocale(), "%03d", Long.valueOf(millis));
        } else {
            millisText = "";
        }
        boolean hasHours = hours != 0L;
        // Minutes are shown when there are hours, when there is any whole minute, or when
        // omitSecondsIfHour is set; otherwise only seconds appear.
        boolean showMinutes = hasHours || minutes != 0L || omitSecondsIfHour;
        // With hours present, minutes are always zero-padded, so 1 h 2 min 3 s prints as 1h02’03”.
        if (hasHours) {
            centerMinutes = true;
        }
        boolean padSecondsValue = hasHours ? true : padSeconds;
        String result;
        if (hasHours && showMinutes) {
            if (centerMinutes) {
                String format = TextUtils2.unchanged("%dh%02d\u2019%02d\u201d%s");
                result = String.format(TextUtils2.getUsLocale(), format,
                        Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds), millisText);
            } else {
                String format = TextUtils2.unchanged("%dh%d\u2019%02d\u201d%s");
                result = String.format(TextUtils2.getUsLocale(), format,
                        Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds), millisText);
            }
        } else if (showMinutes) {
            // With default flags, 65000 ms takes the unpadded branch and prints 1’05”; setting
            // centerMinutes pads the minutes to two digits instead, giving 01’05”.
            if (centerMinutes) {
                String format = TextUtils2.unchanged("%02d\u2019%02d\u201d%s");
                result = String.format(TextUtils2.getUsLocale(), format,
                        Long.valueOf(minutes), Long.valueOf(seconds), millisText);
            } else {
                String format = TextUtils2.unchanged("%d\u2019%02d\u201d%s");
                result = String.format(TextUtils2.getUsLocale(), format,
                        Long.valueOf(minutes), Long.valueOf(seconds), millisText);
            }
        } else if (padSecondsValue) {
            String format = TextUtils2.unchanged("%02d\u201d%s");
            result = String.format(TextUtils2.getUsLocale(), format, Long.valueOf(seconds), millisText);
        } else {
            String format = TextUtils2.unchanged("%d\u201d%s");
            result = String.format(TextUtils2.getUsLocale(), format, Long.valueOf(seconds), millisText);
        }
        return result;
    }
}
