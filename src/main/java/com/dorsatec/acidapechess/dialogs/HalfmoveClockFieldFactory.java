/*
 * Builds the halfmove-clock stepper for one row of EditPositionDialog, aligned centre-vertically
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

final class HalfmoveClockFieldFactory extends Lambda<Stepper> implements Function1<RowDefaults, Stepper> {
    public static final HalfmoveClockFieldFactory INSTANCE = new HalfmoveClockFieldFactory();

    @Override
    public final Stepper invoke(RowDefaults row) {
        Stepper field = ComponentFactory.createStepper(row);
        field.setGravity(LayoutFlags.INSTANCE.getCenterVertical() | LayoutFlags.INSTANCE.getEnd());
        // Range 0 to 999: the clock resets to zero after a capture or pawn move, so zero must be
        // allowed here, unlike the move number.
        field.setMinValue(0);
        field.setMaxValue(999);

        return row.add(field);
    }

    HalfmoveClockFieldFactory() {
        super(1);
    }
}
