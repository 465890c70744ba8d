/*
 * Wraps a function that yields an SSLSocketFactory; getFactory returns the function itself, so
 * each caller invokes it to get a factory.
 */
package com.pelnoria.apeapp.ifaceclient;

import javax.net.ssl.SSLSocketFactory;

import kotlin.jvm.functions.Function0;

public final class SslFactoryProvider {
    private final Function0<SSLSocketFactory> factoryProvider;

    public SslFactoryProvider(Function0<? extends SSLSocketFactory> factoryProvider) {
        this.factoryProvider = (Function0<SSLSocketFactory>) factoryProvider;
    }

    public final Function0<SSLSocketFactory> getFactory() {
        return this.factoryProvider;
    }
}
