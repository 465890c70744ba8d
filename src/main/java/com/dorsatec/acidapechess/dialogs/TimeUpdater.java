package com.dorsatec.acidapechess.dialogs;

import com.pelnoria.apeapp.core.DateTime;

import app.ui.widget.ClockLabel;

import f.d0;
import f.m0.c.l;
import f.m0.d.s;

/**
 * Keeps the dialog's time in step with the clock. On each change, properties becomes a copy taking
 * its hour and minute from the clock.
 */
final class TimeUpdater extends s implements l{
    final GamePropertiesDialog dialog;
    final ClockLabel clock;

    public void apply(d0 it) {
        // Reads the clock's value at the time of the change, not the argument passed in.
        GamePropertiesDialog.setProperties(this.dialog, DateTime.copy(GamePropertiesDialog.getProperties(this.dialog), null, null, null, this.clock.getValue().getHour(), this.clock.getValue().getMinute(), null, null, null, 231, null));
    }

    @Override
    public Object invoke(Object o) {
        apply((d0) o);
        return d0.a;
    }

    TimeUpdater(GamePropertiesDialog dialog, ClockLabel clock) {
        super(1);
        this.dialog = dialog;
        this.clock = clock;
    }
}
