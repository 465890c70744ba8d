/*
 * Editor action that puts one int for PreferenceStore.edit. invoke returns Unit so the object
 * satisfies the Kotlin Function1 contract. The write itself is applied by the caller.
 */
package com.pelnoria.apeapp.android.ui;

import android.content.SharedPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PutIntEditAction extends Lambda<Unit> implements Function1<SharedPreferences.Editor, Unit> {
    final String key;
    final int value;

    public final void edit(SharedPreferences.Editor editor) {
        editor.putInt(this.key, this.value);
    }

    @Override
    public Unit invoke(SharedPreferences.Editor editor) {
        edit(editor);
        return Unit.INSTANCE;
    }

    PutIntEditAction(String key, int value) {
        super(1);
        this.key = key;
        this.value = value;
    }
}
