/*
 * Layers a lazily created PreferenceStore over a fallback Settings2. A read of a single key goes
 * to the primary store, unless fallback is enabled and the primary lacks the key; then the
 * fallback answers. getAll instead takes the whole fallback map whenever fallback is enabled.
 * Writes and removals that carry a flag always reach the primary and, when mirrored, the fallback
 * too. The remaining Settings2 methods hand off to the interface's default implementations with
 * this object as receiver.
 */
package com.pelnoria.apeapp.core.storage;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.SerializationStrategy;
import kotlinx.serialization.StringFormat;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;

public class LayeredSettings implements Settings2 {
    private final Settings2 fallback;
    private final boolean fallbackEnabled;
    private final boolean mirrored;
    /**
     * Created on first access, so a LayeredSettings that is never read or written never builds its
     * primary store.
     */
    private final Lazy<PreferenceStore> primary;

    public LayeredSettings(Settings2 fallback, boolean fallbackEnabled, boolean mirrored) {
        this.fallback = fallback;
        this.fallbackEnabled = fallbackEnabled;
        this.mirrored = mirrored;
        primary = LazyKt.lazy(MemoryStoreFactory.Instance);
    }

    private final Settings2 pickStore(String key) {
        // Example: with fallback enabled, a key absent from the primary is read from the fallback.
        // Once the primary contains that key, the primary answers from then on.
        return fallbackEnabled && !getPrimary().contains(key) ? fallback : getPrimary();
    }

    private final List<Settings2> allStores() {
        // The primary comes first, so a mirrored write reaches the primary before the fallback. If
        // the primary call throws, the fallback is not written.
        return mirrored
                ? CollectionsKt.<Settings2>listOf(new Settings2[]{getPrimary(), fallback})
                : CollectionsKt.<Settings2>listOf(getPrimary());
    }

    private final PreferenceStore getPrimary() {
        return primary.getValue();
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return pickStore(key).getInt(key, defaultValue);
    }

    @Override
    public Map<String, Object> getAll() {
        // With fallback enabled and mirroring off, keys written only to the primary are missing
        // from this map.
        return (!fallbackEnabled ? getPrimary() : fallback).getAll();
    }

    @Override
    public JsonElement getJsonElement(String key, Json json) {
        return Settings2.DefaultImpls.getJsonElement(this, key, json);
    }

    @Override
    public void remove(String key, boolean quiet) {
        Iterator<Settings2> iterator = allStores().iterator();
        while (iterator.hasNext()) {
            iterator.next().remove(key, quiet);
        }
    }

    @Override
    public <T> T getObjectOrNull(String key, DeserializationStrategy<? extends T> strategy, StringFormat format) {
        return Settings2.DefaultImpls.getObjectOrNull(this, key, strategy, format);
    }

    @Override
    public <T> void putObject(String key, T value, SerializationStrategy<? super T> strategy, StringFormat format) {
        Settings2.DefaultImpls.putObject(this, key, value, strategy, format);
    }

    @Override
    public <T> T getObject(String key, Class<T> type, DeserializationStrategy<? extends T> strategy, StringFormat format) {
        return Settings2.DefaultImpls.getObject(this, key, type, strategy, format);
    }

    @Override
    public void putString(String key, String value) {
        Settings2.DefaultImpls.putString(this, key, value);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return pickStore(key).getString(key, defaultValue);
    }

    @Override
    public void putString(String key, String value, boolean flag) {
        Iterator<Settings2> iterator = allStores().iterator();
        while (iterator.hasNext()) {
            iterator.next().putString(key, value, flag);
        }
    }

    @Override
    public void putInt(String key, int value) {
        Settings2.DefaultImpls.putInt(this, key, value);
    }

    @Override
    public boolean contains(String key) {
        return pickStore(key).contains(key);
    }

    @Override
    public void putInt(String key, int value, boolean flag) {
        Iterator<Settings2> iterator = allStores().iterator();
        while (iterator.hasNext()) {
            iterator.next().putInt(key, value, flag);
        }
    }

    @Override
    public <T> void putObjectWithJson(String key, T value, SerializationStrategy<? super T> strategy) {
        Settings2.DefaultImpls.putObjectWithJson(this, key, value, strategy);
    }
}
