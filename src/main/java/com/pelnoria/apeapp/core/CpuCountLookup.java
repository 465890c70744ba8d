package com.pelnoria.apeapp.core;

final class CpuCountLookup extends f.m0.d.s<Integer> implements f.m0.c.a<Integer> {
    public static final CpuCountLookup INSTANCE = new CpuCountLookup();

    CpuCountLookup() {
        super(0);
    }

    @Override
    public final Integer invoke() {
        // Uses whichever ProcessorCounter is installed at the moment this runs.
        return ProcessRunner.INSTANCE.getProcessorCounter().getCount();
    }
}
