package com.dorsatec.acidapechess.playsetup;

import app.ui.widget.StyledTextView;
import app.ui.widget.TextRenderer;

import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.playdialog.core.PhysicalClockState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Arrays;

/**
 * First clock caption. It shows the time source with the clock name once the option is confirmed
 * and "connected" before that. It shows no text without a clock state.
 */
final class ClockSourceLabelUpdate extends Lambda implements Function1 {
    final TextRenderer $this_apply;
    final PlaySetup.ClockSection $clockSection;

    ClockSourceLabelUpdate(TextRenderer textRenderer, PlaySetup.ClockSection clockSection) {
        super(1);
        this.$this_apply = textRenderer;
        this.$clockSection = clockSection;
    }

    public final void invoke(Unit it) {
        StyledTextView textView = this.$this_apply;
        PhysicalClockState physicalClockState = this.$clockSection.getModel();
        // Each localized pattern takes exactly one argument, the clock name, so its translations
        // must keep a single %s.
        textView.setText(physicalClockState != null
                ? physicalClockState.isOptionConfirmed()
                ? String.format(TextUtils2.unchanged("Time source: %s"),
                Arrays.copyOf(new Object[]{physicalClockState.getClockName()}, 1))
                : String.format(TextUtils2.unchanged("%s connected"),
                Arrays.copyOf(new Object[]{physicalClockState.getClockName()}, 1)) : null);
    }

    @Override
    public Object invoke(Object p1) {
        invoke((Unit) p1);
        return Unit.INSTANCE;
    }
}
