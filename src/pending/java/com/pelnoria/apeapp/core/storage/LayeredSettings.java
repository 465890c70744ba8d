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

/**
 * Reads come from an in-memory primary store, or from the fallback for keys the primary lacks when
 * fallbackEnabled is set. Writes go to the primary, and to the fallback as well when mirrored.
 */
public class LayeredSettings implements Settings2 {
    private final Settings2 fallback;
    private final boolean fallbackEnabled;
    private final boolean mirrored;
    private final Lazy<PreferenceStore> primary;

    public LayeredSettings(Settings2 fallback, boolean fallbackEnabled, boolean mirrored) {
        this.fallback = fallback;
        this.fallbackEnabled = fallbackEnabled;
        this.mirrored = mirrored;
        // The primary store is created on first use.
        primary = LazyKt.lazy(MemoryStoreFactory.Instance);
    }

    private final Settings2 pickStore(String key) {
        // With fallback off, every read goes to the primary, even for missing keys.
        return fallbackEnabled && !getPrimary().contains2(key) ? fallback : getPrimary();
    }

    private final List<Settings2> allStores() {
        return mirrored
                ? CollectionsKt.<Settings2>listOf(new Settings2[]{getPrimary(), fallback})
                : CollectionsKt.<Settings2>listOf(getPrimary());
    }

    private final PreferenceStore getPrimary() {
        return primary.getValue();
    }

    @Override
    public int getInt2(String key, int defaultValue) {
        return pickStore(key).getInt2(key, defaultValue);
    }

    @Override
    public Map<String, Object> getAll2() {
        // Returns one store's map, unmerged: the fallback's whole map when fallback is enabled,
        // otherwise the primary's.
        return (!fallbackEnabled ? getPrimary() : fallback).getAll2();
    }

    @Override
    public JsonElement getJsonElement(String key, Json json) {
        // The shared defaults are given this layered store rather than a single layer.
        return Settings2.SettingsDefaults.getJsonElement(this, key, json);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        // Writes the primary first, then the fallback when mirrored; with mirroring off, the
        // fallback is not written here.
        Iterator<Settings2> iterator = allStores().iterator();
        while (iterator.hasNext()) {
            iterator.next().putBoolean(key, value);
        }
    }

    @Override
    public <T> T getObject(String key, DeserializationStrategy<T> strategy, StringFormat format) {
        return Settings2.SettingsDefaults.getObject(this, key, strategy, format);
    }

    @Override
    public <T> void putObject(String key, T value, SerializationStrategy<? super T> strategy, StringFormat format) {
        Settings2.SettingsDefaults.putObject(this, key, value, strategy, format);
    }

    @Override
    public <T> T getTypedObject(String key, Class<T> type, DeserializationStrategy<T> strategy, StringFormat format) {
        return Settings2.SettingsDefaults.getTypedObject(this, key, type, strategy, format);
    }

    @Override
    public void setString(String key, String value) {
        Settings2.SettingsDefaults.setString(this, key, value);
    }

    @Override
    public String getString2(String key, String defaultValue) {
        return pickStore(key).getString2(key, defaultValue);
    }

    @Override
    public void putString(String key, String value, boolean flag) {
        Iterator<Settings2> iterator = allStores().iterator();
        while (iterator.hasNext()) {
            iterator.next().putString(key, value, flag);
        }
    }

    @Override
    public void setInt(String key, int value) {
        Settings2.SettingsDefaults.setInt(this, key, value);
    }

    @Override
    public boolean contains2(String key) {
        // A key that exists only in the fallback counts as present when fallback is enabled.
        return pickStore(key).contains2(key);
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
        Settings2.SettingsDefaults.putObjectWithJson(this, key, value, strategy);
    }
}
