/*
 * Encodes the SettingDelegate's value at the moment it is invoked, using the captured serializer
 * and Settings2's shared Json. Each group save therefore writes the delegate's latest value, not
 * the one it had when it was registered.
 */
package com.pelnoria.apeapp.core.storage;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.json.JsonElement;

final class SettingDelegateGetter extends Lambda<JsonElement> implements Function0<JsonElement> {
    final KSerializer $s;
    final SettingsGroup.SettingDelegate $delegate;

    SettingDelegateGetter(KSerializer kSerializer, SettingsGroup.SettingDelegate settingDelegate) {
        super(0);
        this.$s = kSerializer;
        this.$delegate = settingDelegate;
    }

    @Override
    public final JsonElement invoke() {
        return Settings2.Companion.getJson().encodeToJsonElement(this.$s, this.$delegate.getValue());
    }
}
