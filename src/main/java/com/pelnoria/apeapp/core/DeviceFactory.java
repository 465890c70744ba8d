package com.pelnoria.apeapp.core;

/**
 * each invoke call builds a new MethodCache instance
 */
final class DeviceFactory extends f.m0.d.s<com.pelnoria.apeapp.core.eventbus.MethodCache>
        implements f.m0.c.a<com.pelnoria.apeapp.core.eventbus.MethodCache> {
    public static final DeviceFactory INSTance = new DeviceFactory();

    DeviceFactory() {
        super(0);
    }

    @Override
    public final com.pelnoria.apeapp.core.eventbus.MethodCache invoke() {
        return new com.pelnoria.apeapp.core.eventbus.MethodCache();
    }
}
