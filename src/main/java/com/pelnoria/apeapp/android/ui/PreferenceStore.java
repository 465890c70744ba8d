/*
 * Settings2 store over the app's default SharedPreferences. Reads and writes synchronize on one
 * private lock. Every write goes through edit, which opens an editor, runs a small action object
 * on it and calls apply. Writes log a lazily built trace message first unless quiet is set. The
 * JSON, object and two-argument put methods pass themselves to Settings2.DefaultImpls.
 */
package com.pelnoria.apeapp.android.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pelnoria.apeapp.core.logging.Log2;
import com.pelnoria.apeapp.core.storage.Settings2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.SerializationStrategy;
import kotlinx.serialization.StringFormat;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;

/**
 * Settings backed by the default shared preferences; all access is synchronized on a private lock.
 */
public final class PreferenceStore implements Settings2 {
    private final Context context;
    /**
     * Guards each SharedPreferences read and each editor session, so an edit's open, change and
     * apply steps never interleave with another call.
     */
    private final Object lock = new Object();

    public PreferenceStore(Context context) {
        this.context = context;
    }

    private SharedPreferences getPreferences() {
        // The preferences object is looked up again on each access rather than stored in a field.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * later read already sees the new value.
     */
    private void edit(Function1<? super SharedPreferences.Editor, Unit> action) {
        synchronized (lock) {
            final SharedPreferences.Editor editor = getPreferences().edit();
            action.invoke(editor);
            editor.apply();
        }
    }

    @Override
    public Map<String, Object> getAll() {
        synchronized (lock) {
            final Collection<Pair<String, Object>> pairs = new ArrayList<>();
            for (final Map.Entry<String, ?> e : getPreferences().getAll().entrySet()) {
                final Object v = e.getValue();
                // Only non-null values are kept, so the returned map never holds null. Example:
                // stored a=1 and b="x" give {a=1, b=x}.
                final Pair<String, Object> pair = v != null ? TuplesKt.to(e.getKey(), v) : null;
                if (pair != null) {
                    pairs.add(pair);
                }
            }
            return MapsKt.toMap(pairs);
        }
    }

    @Override
    public boolean contains(final String key) {
        synchronized (lock) {
            return getPreferences().contains(key);
        }
    }

    @Override
    public String getString(final String key, final String defaultValue) {
        synchronized (lock) {
            final String v = getPreferences().getString(key, defaultValue);
            // When the key is missing and defaultValue is null, the platform returns null; this
            // turns it into "", so the method never returns null. Example: getString("absent",
            // null) returns "".
            return v == null ? "" : v;
        }
    }

    @Override
    public void putString(final String key, final String value, boolean quiet) {
        // The log text is passed as a function object, so "key=value" is built only if Log2
        // invokes it. quiet skips logging entirely, for example for sensitive values.
        if (!quiet) {
            Log2.INSTANCE.trace(new PutStringLogMessage(key, value));
        }
        edit(new PutStringEditAction(key, value));
    }

    @Override
    public void putInt(final String key, final int value, boolean quiet) {
        if (!quiet) {
            Log2.INSTANCE.trace(new PutIntLogMessage(key, value));
        }
        edit(new PutIntEditAction(key, value));
    }

    @Override
    public void remove(final String key, boolean quiet) {
        if (!quiet) {
            Log2.INSTANCE.trace(new RemoveLogMessage(key));
        }
        edit(new RemoveEditAction(key));
    }

    @Override
    public int getInt(final String key, final int defaultValue) {
        synchronized (lock) {
            // SharedPreferences throws ClassCastException if the key holds a value of another
            // type, such as a string.
            return getPreferences().getInt(key, defaultValue);
        }
    }

    @Override
    public JsonElement getJsonElement(String key, Json json) {
        // These overrides forward to the interface's default bodies, passing this store as the
        // receiver.
        return Settings2.DefaultImpls.getJsonElement(this, key, json);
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
    public void putInt(String key, int value) {
        Settings2.DefaultImpls.putInt(this, key, value);
    }

    @Override
    public <T> void putObjectWithJson(String key, T value, SerializationStrategy<? super T> strategy) {
        Settings2.DefaultImpls.putObjectWithJson(this, key, value, strategy);
    }
}
