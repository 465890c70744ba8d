/*
 * Counterpart of DateUpdater for the clock. Whenever the ClockLabel's observable fires, the
 * dialog's properties DateTime is replaced by a copy that takes the clock's hour and minute. This
 * keeps one shared value in step with both editors.
 */
package com.dorsatec.acidapechess.dialogs;

import com.pelnoria.apeapp.core.DateTime;

import app.ui.widget.ClockLabel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class TimeUpdater extends Lambda implements Function1{
    final GamePropertiesDialog dialog;
    final ClockLabel clock;

    public void apply(Unit it) {
        GamePropertiesDialog.setProperties(this.dialog, DateTime.copy$default(GamePropertiesDialog.getProperties(this.dialog), null, null, null, this.clock.getModel().getHour(), this.clock.getModel().getMinute(), null, null, null, 231, null));
    }

    @Override
    public Object invoke(Object o) {
        apply((Unit) o);
        return Unit.INSTANCE;
    }

    TimeUpdater(GamePropertiesDialog dialog, ClockLabel clock) {
        super(1);
        this.dialog = dialog;
        this.clock = clock;
    }
}
