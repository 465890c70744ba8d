package com.dorsatec.acidapechess.playsetup;

import app.ui.widget.ViewBuilder;

import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.playdialog.core.PhysicalClockState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Arrays;

/**
 * Builds the prompt shown before a clock option is confirmed. The localized pattern must keep
 * exactly one %s for the clock name.
 */
final class ClockOptionPrompt extends Lambda implements Function1 {
    final PhysicalClockState $clock;

    ClockOptionPrompt(PhysicalClockState physicalClockState) {
        super(1);
        this.$clock = physicalClockState;
    }

    public final void invoke(ViewBuilder builder) {
        builder.setValue(String.format(TextUtils2.unchanged("Select a %s option"),
                Arrays.copyOf(new Object[]{this.$clock.getClockName()}, 1)));
    }

    @Override
    public Object invoke(Object p1) {
        invoke((ViewBuilder) p1);
        return Unit.INSTANCE;
    }
}
