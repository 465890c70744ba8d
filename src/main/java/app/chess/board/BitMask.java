package app.chess.board;

public final class BitMask {
    public static final long setBit(long mask, int index) {
        // Java takes the shift count mod 64, so index 65 acts like 1. For example, setBit(5, 1)
        // gives 7.
        long bit = 1L << index;
        return fromLong(mask | bit);
    }

    /** Wraps a raw long as a bit mask; the value is kept unchanged. */
    public static long fromLong(long mask) {
        return mask;
    }

    public static final boolean isBitSet(long mask, int index) {
        long bit = 1L << index;
        return (mask & bit) != 0L;
    }
}
