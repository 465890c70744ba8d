/*
 * Disposable that SettingsGroup.bind returns for one observable-bound key. Disposing it the first
 * time detaches the save listener and swaps the key's live entry for a snapshot of the
 * observable's current value. Later group saves then keep writing that last value, and further
 * dispose calls do nothing.
 */
package com.pelnoria.apeapp.core.storage;

import com.pelnoria.apeapp.core.observable2.Disposable;
import com.pelnoria.apeapp.core.observable2.MutableObservable2;

import kotlin.jvm.functions.Function1;

import java.util.Map;

import kotlinx.serialization.KSerializer;

public final class SettingBinding implements Disposable {
    final MutableObservable2 $observable;
    final Function1 $listener;
    final SettingsGroup $outer;
    final String $key;
    final KSerializer $s;
    private boolean active = true;

    SettingBinding(MutableObservable2 mutableObservable2, Function1 listener, SettingsGroup settingsGroup, String str, KSerializer kSerializer) {
        this.$observable = mutableObservable2;
        this.$listener = listener;
        this.$outer = settingsGroup;
        this.$key = str;
        this.$s = kSerializer;
    }

    @Override
    public void dispose() {
        if (this.active) {
            this.active = false;
            this.$observable.getOnChanged().detach(this.$listener);
            // The value is read once here, so changes made to the observable after disposal never
            // reach the saved settings.
            Object value = this.$observable.getValue();
            Map entries = SettingsGroup.getEntries(this.$outer);
            String key = this.$key;
            entries.put(key, new SettingsGroup.SettingEntry(key, new SettingBindingEncoder(this.$s, value)));
        }
    }
}
