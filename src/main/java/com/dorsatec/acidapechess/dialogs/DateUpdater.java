/*
 * Copies the year, month and day from a DateEditor into a GamePropertiesDialog's properties each
 * time the editor's observable fires. The date editor and TimeUpdater's clock both feed the same
 * DateTime, which the dialog stores as the game's start time when it is confirmed.
 */
package com.dorsatec.acidapechess.dialogs;

import com.pelnoria.apeapp.core.DateTime;

import app.ui.widget.DateEditor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DateUpdater extends Lambda implements Function1 {
    final GamePropertiesDialog dialog;
    final DateEditor editor;

    public void apply(Unit it) {
        // DateTime is replaced by a copy rather than changed in place, so the dialog gets a new
        // value on each edit.
        GamePropertiesDialog.setProperties(this.dialog, DateTime.copy$default(GamePropertiesDialog.getProperties(this.dialog), this.editor.getModel().getYear(), this.editor.getModel().getMonth(), this.editor.getModel().getDay(), null, null, null, null, null, 248, null));
    }

    @Override
    public Object invoke(Object o) {
        apply((Unit) o);
        return Unit.INSTANCE;
    }

    DateUpdater(GamePropertiesDialog dialog, DateEditor editor) {
        super(1);
        this.dialog = dialog;
        this.editor = editor;
    }
}
