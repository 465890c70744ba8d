/*
 * Encodes a value captured at construction each time it is invoked, using the given serializer and
 * Settings2's shared Json. The entry it backs therefore always saves that same snapshot.
 */
package com.pelnoria.apeapp.core.storage;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.json.JsonElement;

final class SettingBindingEncoder extends Lambda<JsonElement> implements Function0<JsonElement> {
    final KSerializer $s;
    final Object $valueProvider;

    SettingBindingEncoder(KSerializer kSerializer, Object obj) {
        super(0);
        this.$s = kSerializer;
        this.$valueProvider = obj;
    }

    @Override
    public final JsonElement invoke() {
        return Settings2.Companion.getJson().encodeToJsonElement(this.$s, this.$valueProvider);
    }
}
