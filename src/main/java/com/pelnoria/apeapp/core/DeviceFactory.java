/*
 * Lazy initializer that builds a fresh MethodCache. AppShellContext uses it for its device
 * delegate, so each context gets its own cache on the first getMethodCache call.
 */
package com.pelnoria.apeapp.core;

final class DeviceFactory extends kotlin.jvm.internal.Lambda<com.pelnoria.apeapp.core.eventbus.MethodCache>
        implements kotlin.jvm.functions.Function0<com.pelnoria.apeapp.core.eventbus.MethodCache> {
    public static final DeviceFactory INSTance = new DeviceFactory();

    DeviceFactory() {
        super(0);
    }

    @Override
    public final com.pelnoria.apeapp.core.eventbus.MethodCache invoke() {
        return new com.pelnoria.apeapp.core.eventbus.MethodCache();
    }
}
