package com.pelnoria.apeapp.android.ui;

import android.content.SharedPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Editor action that removes its key inside PreferenceStore.edit. Removing a key that is not
 * stored leaves the preferences as they were.
 */
final class RemoveEditAction extends Lambda<Unit> implements Function1<SharedPreferences.Editor, Unit> {
    final String key;

    public final void edit(SharedPreferences.Editor editor) {
        editor.remove(this.key);
    }

    @Override
    public Unit invoke(SharedPreferences.Editor editor) {
        edit(editor);
        return Unit.INSTANCE;
    }

    RemoveEditAction(String key) {
        super(1);
        this.key = key;
    }
}
