/*
 * Keeps settings in an in-memory HashMap and serves them through the Settings2 interface. Plain
 * int and string reads and the flagged puts read or write the map directly. The two-argument puts
 * and the object and JSON methods hand this store to Settings2.DefaultImpls. Nothing guards the
 * map against concurrent use.
 */
package com.pelnoria.apeapp.core.storage;

import java.util.HashMap;
import java.util.Map;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.SerializationStrategy;
import kotlinx.serialization.StringFormat;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;

public class PreferenceStore implements Settings2 {
    /**
     * Holds Integer and String values under their keys; a key mapped to null still counts for
     * contains.
     */
    private final HashMap<String, Object> values = new HashMap<>();

    @Override
    public int getInt(String key, int default_value) {
        // A missing key or a null value gives default_value; a value that is not an Integer throws
        // ClassCastException.
        Object obj = this.values.get(key);
        if (obj != null) {
            return ((Integer)obj).intValue();
        }
        return default_value;
    }

    @Override
    public Map<String, Object> getAll() {
        // Returns the backing map itself, not a copy, so changes made through it change the store.
        return this.values;
    }

    @Override
    public JsonElement getJsonElement(String key, Json json) {
        return Settings2.DefaultImpls.getJsonElement(this, key, json);
    }

    @Override
    public void remove(String key, boolean quiet) {
        // The quiet flag has no effect here, and removing an absent key does nothing.
        this.values.remove(key);
    }

    @Override
    public <T> T getObjectOrNull(String key, DeserializationStrategy<? extends T> deserializer, StringFormat format) {
        return Settings2.DefaultImpls.getObjectOrNull(this, key, deserializer, format);
    }

    @Override
    public <T> void putObject(String key, T value, SerializationStrategy<? super T> serializer, StringFormat format) {
        Settings2.DefaultImpls.putObject(this, key, value, serializer, format);
    }

    @Override
    public <T> T getObject(String key, Class<T> cls, DeserializationStrategy<? extends T> deserializer, StringFormat format) {
        return Settings2.DefaultImpls.getObject(this, key, cls, deserializer, format);
    }

    @Override
    public void putString(String key, String value) {
        Settings2.DefaultImpls.putString(this, key, value);
    }

    @Override
    public String getString(String key, String default_value) {
        // A key holding a non-String throws ClassCastException. A key stored with a null value
        // returns default_value, even though contains reports it present.
        Object object = this.values.get(key);
        if (object != null) {
            return (String)object;
        }
        return default_value;
    }

    @Override
    public void putString(String key, String value, boolean flag) {
        // The flag is ignored, and a null value is stored as a mapping to null rather than
        // removing the key.
        this.values.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        Settings2.DefaultImpls.putInt(this, key, value);
    }

    @Override
    public boolean contains(String key) {
        return this.values.containsKey(key);
    }

    @Override
    public void putInt(String key, int value, boolean flag) {
        // Boxing to Integer is what lets getInt's cast succeed on read.
        Integer n = value;
        this.values.put(key, n);
    }

    @Override
    public <T> void putObjectWithJson(String key, T value, SerializationStrategy<? super T> serializer) {
        Settings2.DefaultImpls.putObjectWithJson(this, key, value, serializer);
    }
}
