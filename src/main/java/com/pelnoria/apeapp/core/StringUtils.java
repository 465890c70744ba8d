package com.pelnoria.apeapp.core;

import kotlin.ranges.IntRange;
import kotlin.text.MatchResult;
import kotlin.text.Regex;

/**
 * Utility functions for string manipulation, including ANSI color code handling.
 */
public final class StringUtils {
    
    /**
     * Matches only SGR sequences (ESC, '[', digits or semicolons, 'm'); any other escape sequence
     * counts as visible text.
     */
    private static final Regex ansiRegex = new Regex("\u001b\\[[;\\d]*m");
    
    /**
     * Truncates the given string to fit within the specified maximum number of characters.
     *
     * If the string is not longer than `maxChars`, it is returned unchanged. If longer, it is cut off
     * at `maxChars` length and the `ellipsis` string is appended.
     *
     * Optionally, it can be "ANSI-aware," which means it intelligently truncates the string
     * while trying to preserve any ANSI escape codes for coloring text in a terminal.
     *
     * @param str The string to truncate.
     * @param maxChars The maximum number of characters kept from the string, not counting the ellipsis.
     * @param ellipsis The string to append to the end of a truncated string. Defaults to '\u2026'.
     * @param keepAnsi If true, the function will try to preserve ANSI color codes. Defaults to false.
     * @return The truncated string.
     */
    public static final java.lang.String truncate(java.lang.String str, int maxChars,
            java.lang.String ellipsis, boolean keepAnsi) {
        // Zero is allowed: without keepAnsi, any non-empty string then becomes just the ellipsis.
        if (!(maxChars >= 0)) {
            throw new IllegalArgumentException("maxChars must be >= 0");
        }
        if (keepAnsi) {
            return truncateKeepingAnsi(str, maxChars, ellipsis);
        }
        // Counts UTF-16 chars: "abcdef" with maxChars 3 gives "abc…", while a string of exactly
        // maxChars gets no ellipsis.
        return str.length() > maxChars ? str.substring(0, maxChars) + ellipsis : str;
    }

    /**
     * Default-argument bridge for [truncate]: bit 2 of `mask` selects the default ellipsis,
     * bit 4 the default `keepAnsi`.
     */
    public static java.lang.String truncate$default(java.lang.String str, int maxChars,
            java.lang.String ellipsis, boolean keepAnsi, int mask, Object marker) {
        return truncate(str, maxChars, (mask & 2) != 0 ? "\u2026" : ellipsis, (mask & 4) != 0 ? false : keepAnsi);
    }
    
    /**
     * Truncates a string while attempting to preserve ANSI color codes.
     * This function is necessary because truncating a string containing ANSI escape sequences
     * can break them, leading to unexpected color formatting in the terminal.
     * @param str The input string to truncate.
     * @param maxChars The maximum number of characters for the resulting string.
     * @param ellipsis The ellipsis string to append if the string is truncated.
     * @return The truncated string with ANSI codes intact.
     */
    private static final java.lang.String truncateKeepingAnsi(java.lang.String str, int maxChars, java.lang.String ellipsis) {
        StringBuilder builder = new StringBuilder();
        int position = 0;
        int visibleLength = 0;
        boolean ellipsisAdded = false;
        while (true) {
            // Each pass handles one plain-text segment and the code that ends it; with no further
            // match the segment runs to the end of the string.
            MatchResult match = ansiRegex.find(str, position);
            IntRange range;
            int segmentEnd;
            if (match != null && (range = match.getRange()) != null) {
                segmentEnd = range.getFirst();
            } else {
                segmentEnd = str.length();
            }
            // Plain text between the current position and the next ANSI code
            int segmentLength = segmentEnd - position;
            // Reaches zero or below once the limit is used up, after which plain text is dropped
            // but codes are still copied.
            int remaining = maxChars - visibleLength;
            if (segmentLength <= remaining) {
                builder.append(str.substring(position, segmentEnd));
            } else {
                if (remaining > 0) {
                    builder.append(str.substring(position, remaining + position));
                }
                // The ellipsis goes in only at the first cut, so ESC[31mabcdefESC[0m with maxChars
                // 3 gives ESC[31mabc…ESC[0m and the reset code survives.
                if (!ellipsisAdded) {
                    builder.append(ellipsis);
                    ellipsisAdded = true;
                }
            }
            // Counts the whole segment, including the part cut off, so no later segment finds room
            // left.
            visibleLength += segmentLength;
            if (match == null) {
                return builder.toString();
            }
            // ANSI codes are always kept
            builder.append(match.getValue());
            // The range end is inclusive, hence the +1 to resume after the code.
            position = match.getRange().getLast() + 1;
        }
    }
    
    /**
     * Pads a string with a given character to a specified length. With `keepAnsi`, ANSI codes
     * don't count toward the length and the padding is appended after the text.
     *
     * @param sequence The input string.
     * @param length The desired final length of the string.
     * @param pad The character to use for padding.
     * @param keepAnsi If true, ANSI color codes are ignored when measuring the length.
     * @return The padded string.
     */
    public static final java.lang.CharSequence padStart(java.lang.CharSequence sequence, int length, char pad,
            boolean keepAnsi) {
        if (!keepAnsi) {
            return kotlin.text.StringsKt.padStart(sequence, length, pad);
        }
        // Measured without codes. If the visible text already reaches length, padCount is zero or
        // negative and the text comes back unchanged, not cut. For ESC[1mabESC[0m with length 4,
        // two pads are appended.
        int padCount = length - getStripAnsi(sequence).length();
        StringBuilder builder = new StringBuilder();
        builder.append(sequence);
        for (int i = 1; i <= padCount; i++) {
            builder.append(pad);
        }
        // The builder itself is returned; padStringStart turns it into a String.
        return builder;
    }
    
    /**
     * String variant of [padStart].
     *
     * @param str The input string.
     * @param length The desired final length of the string.
     * @param pad The character to use for padding.
     * @param keepAnsi If true, ANSI color codes are ignored when measuring the length.
     * @return The padded string.
     */
    public static final java.lang.String padStringStart(java.lang.String str, int length, char pad,
            boolean keepAnsi) {
        return padStart(str, length, pad, keepAnsi).toString();
    }

    /**
     * Default-argument bridge for [padStringStart]: bit 2 of `mask` selects a space as padding.
     */
    public static java.lang.String padStringStart$default(java.lang.String str, int length, char pad,
            boolean keepAnsi, int mask, Object marker) {
        return padStringStart(str, length, (mask & 2) != 0 ? ' ' : pad, keepAnsi);
    }
    
    /**
     * Strips all ANSI escape codes from a string, useful for calculating the "visual" length of a string.
     * @return The string with all ANSI color codes removed.
     */
    public static final java.lang.String getStripAnsi(java.lang.CharSequence sequence) {
        return ansiRegex.replace(sequence, "");
    }
    
    /**
     * Returns `str` if `mode` is 1, otherwise `that`.
     */
    public static final java.lang.String select(java.lang.String str, java.lang.String that, int mode) {
        // Every mode other than 1, including 0 and negatives, selects that.
        return mode != 1 ? that : str;
    }
}
