/*
 * Chainable helpers that set a dialog's items, selected option or selection listener and return
 * the same dialog with its own subtype, so calls can be strung together.
 */
package com.dorsatec.acidapechess;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class SelectionDialogExtensionsKt {
    static public final <T extends SelectionDialog> T withItems(T dialog, List<SelectionDialog.Option> items) {
        dialog.setItems(items);
        return dialog;
    }

    /**
     * Sets the current selection; it does not add to the item list.
     */
    static public final <T extends SelectionDialog> T withItem(T dialog, SelectionDialog.Option item) {
        dialog.setSelection(item);
        return dialog;
    }

    static public final <T extends SelectionDialog> T withListener(T dialog, Function1<? super SelectionDialog.Option, Unit> listener) {
        dialog.setOnSelect(listener);
        return dialog;
    }
}
