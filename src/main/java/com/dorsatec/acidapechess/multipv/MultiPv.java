/*
 * Fixes the supported multi-PV line numbers at 1 through 9 and maps each to a display character.
 * MultiPvArrays subtracts getMin to turn a line number into a zero-based array index.
 */
package com.dorsatec.acidapechess.multipv;

/** @noinspection UnnecessaryUnicodeEscape*/
public final class MultiPv {
    private static final int OFFSET;
    public static final MultiPv INSTANCE;
    private static final int MAX;
    private static final int MIN;
    private static final int COUNT;

    private MultiPv() {
    }

    public final int getCount() {
        return COUNT;
    }

    public final int getMax() {
        return MAX;
    }

    public final int getMin() {
        return MIN;
    }

    public final int getOffset() {
        return OFFSET;
    }

    public final boolean isInRange(int multiPv) {
        // Inclusive at both ends: 1 and 9 are in range, 0 and 10 are not.
        return multiPv >= MIN && multiPv <= MAX;
    }

    public final char toCircledDigit(int multiPv) {
        // Covers exactly MIN to MAX; each case returns the Unicode circled digit for that number,
        // for example 3 gives circled three.
        switch(multiPv) {
            case 1:
            return '\u2460';
            case 2:
            return '\u2461';
            case 3:
            return '\u2462';
            case 4:
            return '\u2463';
            case 5:
            return '\u2464';
            case 6:
            return '\u2465';
            case 7:
            return '\u2466';
            case 8:
            return '\u2467';
            case 9:
            return '\u2468';
            default:
            // Any number outside 1 to 9 throws instead of returning a placeholder.
            throw new IllegalStateException(("unsupported multiPv " + multiPv).toString());
        }
    }

    static {
        OFFSET = 0;
        INSTANCE = new MultiPv();
        MIN = 1;
        MAX = 9;
        // COUNT is 9 - 1 + 1 = 9, so an array of COUNT slots holds one value per line.
        COUNT = MAX - MIN + 1;
    }
}
