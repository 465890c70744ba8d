/*
 * Encodes the observable's current value each time it is invoked, using the captured serializer
 * and Settings2's shared Json. SettingsGroup.bind registers it, so saves track the bound
 * observable until the binding is disposed and replaced by a snapshot.
 */
package com.pelnoria.apeapp.core.storage;

import com.pelnoria.apeapp.core.observable2.MutableObservable2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.json.JsonElement;

final class SettingValueEncoder extends Lambda<JsonElement> implements Function0<JsonElement> {
    final KSerializer $s;
    final MutableObservable2 $observable;

    SettingValueEncoder(KSerializer kSerializer, MutableObservable2 mutableObservable2) {
        super(0);
        this.$s = kSerializer;
        this.$observable = mutableObservable2;
    }

    @Override
    public final JsonElement invoke() {
        return Settings2.Companion.getJson().encodeToJsonElement(this.$s, this.$observable.getValue());
    }
}
