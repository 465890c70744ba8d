/*
 * Converts megabyte counts to bytes and renders byte counts as short readable sizes, using the
 * 1024-based unit sizes from ByteSizes. formatBytes tests thresholds from the largest unit down,
 * so the first match picks the unit. Below ten of a unit it shows one more decimal than at ten or
 * above.
 */
package com.pelnoria.apeapp.core;

import java.util.Arrays;
import java.util.Locale;

public final class ByteFormatKt {

    /**
     * Multiplies by 1048576; the long multiplication is unchecked, so counts above about 8.8
     * trillion megabytes wrap around.
     */
    public static final long megabytesToBytes(long megabytes) {
        return ByteSizes.INSTANCE.getMegabyte() * megabytes;
    }

    public static final String formatBytes(long bytes) {
        String format;
        // Each branch can assume every earlier, larger threshold failed. For example, 5368709120
        // bytes fails both terabyte tests and the 10 GB test, and the next branch prints 5.00 GB.
        if (bytes >= ByteSizes.INSTANCE.getTerabyte() * 10) {
            String pattern = TextUtils2.unchanged("%.1f TB");
            Locale locale = TextUtils2.getUsLocale();
            // The division is done in double so the fraction survives, and the locale is passed
            // explicitly so the output does not depend on the JVM's default locale.
            format = String.format(locale, pattern, Arrays.copyOf(new Object[]{Double.valueOf(((double) bytes) / ((double) ByteSizes.INSTANCE.getTerabyte()))}, 1));
        } else if (bytes >= ByteSizes.INSTANCE.getTerabyte()) {
            String pattern = TextUtils2.unchanged("%.2f TB");
            Locale locale = TextUtils2.getUsLocale();
            format = String.format(locale, pattern, Arrays.copyOf(new Object[]{Double.valueOf(((double) bytes) / ((double) ByteSizes.INSTANCE.getTerabyte()))}, 1));
        } else if (bytes >= ByteSizes.INSTANCE.getGigabyte() * 10) {
            String pattern = TextUtils2.unchanged("%.1f GB");
            Locale locale = TextUtils2.getUsLocale();
            format = String.format(locale, pattern, Arrays.copyOf(new Object[]{Double.valueOf(((double) bytes) / ((double) ByteSizes.INSTANCE.getGigabyte()))}, 1));
        } else if (bytes >= ByteSizes.INSTANCE.getGigabyte()) {
            String pattern = TextUtils2.unchanged("%.2f GB");
            Locale locale = TextUtils2.getUsLocale();
            format = String.format(locale, pattern, Arrays.copyOf(new Object[]{Double.valueOf(((double) bytes) / ((double) ByteSizes.INSTANCE.getGigabyte()))}, 1));
        } else if (bytes >= ByteSizes.INSTANCE.getMegabyte() * 10) {
            // From ten megabytes up no decimals are shown, so 15728640 bytes gives 15 MB, while
            // 1572864 bytes falls to the next branch and gives 1.5 MB.
            String pattern = TextUtils2.unchanged("%.0f MB");
            Locale locale = TextUtils2.getUsLocale();
            format = String.format(locale, pattern, Arrays.copyOf(new Object[]{Double.valueOf(((double) bytes) / ((double) ByteSizes.INSTANCE.getMegabyte()))}, 1));
        } else if (bytes >= ByteSizes.INSTANCE.getMegabyte()) {
            String pattern = TextUtils2.unchanged("%.1f MB");
            Locale locale = TextUtils2.getUsLocale();
            format = String.format(locale, pattern, Arrays.copyOf(new Object[]{Double.valueOf(((double) bytes) / ((double) ByteSizes.INSTANCE.getMegabyte()))}, 1));
        } else if (bytes >= ByteSizes.INSTANCE.getKilobyte() * 10) {
            String pattern = TextUtils2.unchanged("%.0f KB");
            Locale locale = TextUtils2.getUsLocale();
            format = String.format(locale, pattern, Arrays.copyOf(new Object[]{Double.valueOf(((double) bytes) / ((double) ByteSizes.INSTANCE.getKilobyte()))}, 1));
        } else if (bytes >= ByteSizes.INSTANCE.getKilobyte()) {
            String pattern = TextUtils2.unchanged("%.1f KB");
            Locale locale = TextUtils2.getUsLocale();
            format = String.format(locale, pattern, Arrays.copyOf(new Object[]{Double.valueOf(((double) bytes) / ((double) ByteSizes.INSTANCE.getKilobyte()))}, 1));
        } else {
            // Counts under 1024, including zero and any negative value, end here;
            // TextUtils2.pluralLong receives both a singular and a plural pattern along with the
            // count.
            String pluralLong = TextUtils2.pluralLong("%d byte", "%d bytes", bytes);
            Locale locale = TextUtils2.getUsLocale();
            format = String.format(locale, pluralLong, Arrays.copyOf(new Object[]{Long.valueOf(bytes)}, 1));
        }
        return format;
    }
}
