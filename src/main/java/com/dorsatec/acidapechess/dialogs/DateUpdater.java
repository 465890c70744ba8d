package com.dorsatec.acidapechess.dialogs;

import com.pelnoria.apeapp.core.DateTime;

import app.ui.widget.DateEditor;

import f.d0;
import f.m0.c.l;
import f.m0.d.s;

/**
 * Keeps the dialog's date in step with the date editor. On each change, properties becomes a copy
 * taking its year, month and day from the editor.
 */
final class DateUpdater extends s implements l {
    final GamePropertiesDialog dialog;
    final DateEditor editor;

    public void apply(d0 it) {
        // Reads the editor's value at the time of the change, not the argument passed in.
        GamePropertiesDialog.setProperties(this.dialog, DateTime.copy(GamePropertiesDialog.getProperties(this.dialog), this.editor.getValue().getYear(), this.editor.getValue().getMonth(), this.editor.getValue().getDay(), null, null, null, null, null, 248, null));
    }

    @Override
    public Object invoke(Object o) {
        apply((d0) o);
        return d0.a;
    }

    DateUpdater(GamePropertiesDialog dialog, DateEditor editor) {
        super(1);
        this.dialog = dialog;
        this.editor = editor;
    }
}
