/*
 * Builds the file selector for one form row of EditPositionDialog: it creates a FileLabelBar for
 * the row, aligns it centred vertically at the row's end, and returns the widget that row.add
 * gives back, so one shared INSTANCE serves every call.
 */
package com.dorsatec.acidapechess.dialogs;

import app.ui.widget.LayoutFlags;
import app.ui.widget.RowDefaults;

import com.dorsatec.acidapechess.picker.FileLabelBar;
import com.dorsatec.acidapechess.picker.ViewFactoriesKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ComboFieldFactory extends Lambda<FileLabelBar> implements Function1<RowDefaults, FileLabelBar> {
    public static final ComboFieldFactory INSTANCE = new ComboFieldFactory();

    @Override
    public final FileLabelBar invoke(RowDefaults row) {
        FileLabelBar field = ViewFactoriesKt.createFileLabelBar(row);
        field.setGravity(LayoutFlags.INSTANCE.getCenterVertical() | LayoutFlags.INSTANCE.getEnd());

        return row.add(field);
    }

    ComboFieldFactory() {
        // Arity 1 for Kotlin's Lambda base, matching invoke's single row argument.
        super(1);
    }
}
