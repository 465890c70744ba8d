/*
 * An EditText that hides the soft keyboard when action code 4 is triggered, before the normal
 * editor-action handling runs.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.widget.EditText;

public final class SendEditText extends EditText {
    SendEditText(Context context) {
        super(context);
    }

    @Override
    public void onEditorAction(int actionCode) {
        if (actionCode == 4) {
            ViewUtils.hideKeyboard(this);
        }
        // super still runs for every code, so the registered editor action listener sees code 4
        // after the keyboard is hidden.
        super.onEditorAction(actionCode);
    }
}
