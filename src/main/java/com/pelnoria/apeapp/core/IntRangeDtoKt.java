package com.pelnoria.apeapp.core;

public final class IntRangeDtoKt {
    /**
     * Copies the range's two values, from l() and n(), into first and last in that order.
     */
    public static final IntRangeDto toDto(f.p0.e_2 range) {
        return new IntRangeDto(range.l(), range.n());
    }
}
