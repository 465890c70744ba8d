/*
 * Builds the full-move-number stepper for one row of EditPositionDialog, aligned centre-vertically
 * at the row's end, and returns it as row.add gives it back; Lambda arity 1 matches invoke's
 * single row argument.
 */
package com.dorsatec.acidapechess.dialogs;

import app.ui.widget.ComponentFactory;
import app.ui.widget.LayoutFlags;
import app.ui.widget.RowDefaults;
import app.ui.widget.Stepper;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class MoveNumberFieldFactory extends Lambda<Stepper> implements Function1<RowDefaults, Stepper> {
    public static final MoveNumberFieldFactory INSTANCE = new MoveNumberFieldFactory();

    @Override
    public final Stepper invoke(RowDefaults row) {
        Stepper field = ComponentFactory.createStepper(row);
        field.setGravity(LayoutFlags.INSTANCE.getCenterVertical() | LayoutFlags.INSTANCE.getEnd());
        // Starts at 1 because full move numbers count from one, while the halfmove clock stepper
        // allows 0.
        field.setMinValue(1);
        field.setMaxValue(999);

        return row.add(field);
    }

    MoveNumberFieldFactory() {
        super(1);
    }
}
