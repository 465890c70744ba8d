/*
 * Supplier that builds a new PreferenceStore on each call. LayeredSettings hands its shared
 * Instance to lazy, so each LayeredSettings still gets its own store.
 */
package com.pelnoria.apeapp.core.storage;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MemoryStoreFactory extends Lambda<PreferenceStore> implements Function0<PreferenceStore> {
    public static final MemoryStoreFactory Instance = new MemoryStoreFactory();

    MemoryStoreFactory() {
        super(0);
    }

    @Override
    public final PreferenceStore invoke() {
        return new PreferenceStore();
    }
}
