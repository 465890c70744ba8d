/*
 * Builds an IntRangeDto from an IntRange by copying its first and last values.
 */
package com.pelnoria.apeapp.core;

public final class IntRangeDtoKt {
    public static final IntRangeDto toDto(kotlin.ranges.IntRange range) {
        return new IntRangeDto(range.getFirst(), range.getLast());
    }
}
