/*
 * Supplies ProcessRunner's lazy cpuCount by asking whichever ProcessorCounter is installed at
 * first access; swapping the counter later does not change the cached count.
 */
package com.pelnoria.apeapp.core;

final class CpuCountLookup extends kotlin.jvm.internal.Lambda<Integer> implements kotlin.jvm.functions.Function0<Integer> {
    public static final CpuCountLookup INSTANCE = new CpuCountLookup();

    CpuCountLookup() {
        super(0);
    }

    @Override
    public final Integer invoke() {
        return ProcessRunner.INSTANCE.getProcessorCounter().getCount();
    }
}
