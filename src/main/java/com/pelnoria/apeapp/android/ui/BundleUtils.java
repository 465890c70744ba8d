/*
 * Converts between Android Bundles and key/value collections. toBundle writes each pair with the
 * typed put method matching its boxed value, bundleToMap reads every key back into a plain map,
 * and bundleToTypedMap builds on bundleToMap by wrapping each key in an AppStartOption.
 */
package com.pelnoria.apeapp.android.ui;

import android.os.Bundle;

import app.ui.widget.options.AppStartOption;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class BundleUtils {

    /**
     * Pairs are written in iteration order, so a repeated key keeps its last value. Only null,
     * Boolean, Short, Integer, Long, Float, Double and String values are accepted; anything else
     * throws partway through, and the partly filled bundle is never returned.
     */
    public static final Bundle toBundle(Iterable<? extends Pair<String, ? extends Object>> iterable) {
        Bundle bundle = new Bundle();
        Iterator<? extends Pair<String, ? extends Object>> iterator = iterable.iterator();
        while (iterator.hasNext()) {
            Pair<String, ? extends Object> pair = iterator.next();
            String key = pair.component1();
            Object value = pair.component2();

            // null values are stored as a null string
            if (value == null) {
                bundle.putString(key, null);
                continue;
            }
            if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
                continue;
            }
            // Each check matches the exact boxed type, so a Short goes to putShort instead of
            // being widened to an int.
            if (value instanceof Short) {
                bundle.putShort(key, ((Number) value).shortValue());
                continue;
            }
            if (value instanceof Integer) {
                bundle.putInt(key, ((Number) value).intValue());
                continue;
            }
            if (value instanceof Long) {
                bundle.putLong(key, ((Number) value).longValue());
                continue;
            }
            if (value instanceof Float) {
                bundle.putFloat(key, ((Number) value).floatValue());
                continue;
            }
            if (value instanceof Double) {
                bundle.putDouble(key, ((Number) value).doubleValue());
                continue;
            }
            // For example, a List value reaches this point and throws, with both key and value in
            // the message.
            if (!(value instanceof String)) {
                throw new IllegalStateException("key \"" + key + "\" has unsupported value \"" + value + '\"');
            }
            bundle.putString(key, (String) value);
        }
        return bundle;
    }

    public static final Map<String, Object> bundleToMap(Bundle bundle) {
        Iterable<String> keys = bundle.keySet();
        // The list is presized to the key count. Each key is paired with bundle.get(key), so a
        // stored null stays null in the map.
        Collection<Pair<String, Object>> collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(keys, 10));
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            collection.add(TuplesKt.to(key, bundle.get(key)));
        }
        return MapsKt.toMap(collection);
    }

    public static final Map<AppStartOption, Object> bundleToTypedMap(Bundle bundle) {
        Map<String, Object> map = BundleUtils.bundleToMap(bundle);
        Collection<Pair<AppStartOption, Object>> collection = new ArrayList<>(map.size());
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Each string key is wrapped in a new AppStartOption and its value is carried over
            // unchanged.
            collection.add(TuplesKt.to(new AppStartOption(entry.getKey()), entry.getValue()));
        }
        return MapsKt.toMap(collection);
    }
}
