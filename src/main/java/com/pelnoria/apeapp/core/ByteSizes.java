/*
 * Holds the 1024-based unit sizes that ByteFormatKt compares against and divides by.
 */
package com.pelnoria.apeapp.core;

/**
 * Byte counts of the binary size units
 */
public final class ByteSizes {
    private static final long GIGABYTE;
    private static final long KILOBYTE;
    private static final long MEGABYTE;
    public static final ByteSizes INSTANCE = new ByteSizes();
    private static final long TERABYTE;

    private ByteSizes() {
    }

    public final long getGigabyte() {
        return GIGABYTE;
    }

    public final long getKilobyte() {
        return KILOBYTE;
    }

    public final long getMegabyte() {
        return MEGABYTE;
    }

    public final long getTerabyte() {
        return TERABYTE;
    }

    static {
        KILOBYTE = 1024L;
        MEGABYTE = 1024L * 1024;
        GIGABYTE = 1024L * 1024 * 1024;
        // 1024 to the fourth power is 1099511627776, well inside long range; the L suffix on the
        // first operand makes every product a long multiplication, so none of them overflows int.
        TERABYTE = 1024L * 1024 * 1024 * 1024;
    }
}
