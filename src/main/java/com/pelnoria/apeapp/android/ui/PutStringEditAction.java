/*
 * Editor action that stores one string under its key for PreferenceStore.edit. invoke returns Unit
 * to meet Function1, and the caller applies the change.
 */
package com.pelnoria.apeapp.android.ui;

import android.content.SharedPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PutStringEditAction extends Lambda<Unit> implements Function1<SharedPreferences.Editor, Unit> {
    final String key;
    final String value;

    public final void edit(SharedPreferences.Editor editor) {
        editor.putString(this.key, this.value);
    }

    @Override
    public Unit invoke(SharedPreferences.Editor editor) {
        edit(editor);
        return Unit.INSTANCE;
    }

    PutStringEditAction(String key, String value) {
        super(1);
        this.key = key;
        this.value = value;
    }
}
