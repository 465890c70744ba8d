/*
 * Chainable helpers for EditText: one sets the IME options to a fixed value and the other attaches
 * a text watcher. Both return the same view, so calls can be nested.
 */
package com.dorsatec.acidapechess;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EditTextExtensionsKt {
    public static final <T extends EditText> T withDoneImeAction(T editText) {
        editText.setImeOptions(6);
        return editText;
    }

    public static final <T extends EditText> T withTextChangedListener(T editText, Function1<? super EditText, Unit> listener) {

        // Only afterTextChanged forwards, and it passes the EditText itself rather than the
        // changed text; the other two callbacks do nothing.
        final class TextChangeWatcher implements TextWatcher {

            @Override
            public void afterTextChanged(Editable s) {
                listener.invoke(editText);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        }
        editText.addTextChangedListener(new TextChangeWatcher());
        return editText;
    }
}
