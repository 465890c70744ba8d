/*
 * Zero-argument Kotlin function whose shared INSTANCE builds a new AppSettings.ServerEvent per
 * invoke; AppSettings passes it to its event bus when binding serverEventFlow.
 */
package com.dorsatec.acidapechess.settings.core;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ServerEventSupplier extends Lambda<Object> implements Function0<Object> {
    public static final ServerEventSupplier INSTANCE = new ServerEventSupplier();

    ServerEventSupplier() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new AppSettings.ServerEvent();
    }
}
