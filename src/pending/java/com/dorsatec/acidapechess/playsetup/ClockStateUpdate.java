package com.dorsatec.acidapechess.playsetup;

import app.ui.widget.App;
import app.ui.widget.CountProvider;
import app.ui.widget.StyledTextView;
import app.ui.widget.TextRenderer;
import app.ui.widget.ViewBuilderKt;

import com.dorsatec.acidapechess.playdialog.core.PhysicalClockState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Second clock caption. Once the option is confirmed it shows the clock's game time as markup.
 * Before that it shows a prompt to pick an option. It is cleared when there is no clock state.
 */
final class ClockStateUpdate extends Lambda implements Function1 {
    final TextRenderer $this_run;
    final PlaySetup.ClockSection $clockSection;
    final App $app;

    ClockStateUpdate(TextRenderer textRenderer, PlaySetup.ClockSection clockSection, App app) {
        super(1);
        this.$this_run = textRenderer;
        this.$clockSection = clockSection;
        this.$app = app;
    }

    public final void invoke(Unit it) {
        StyledTextView textView = this.$this_run;
        PhysicalClockState physicalClockState = this.$clockSection.getModel();
        CountProvider countProvider;
        if (physicalClockState != null) {
            App app = this.$app;
            TextRenderer label = this.$this_run;
            countProvider = physicalClockState.isOptionConfirmed()
                    ? physicalClockState.toGameTime().buildLabel(app, false)
                    : ViewBuilderKt.buildViewFor(label, new ClockOptionPrompt(physicalClockState));
        } else {
            countProvider = null;
        }
        textView.setMarkup(countProvider);
    }

    @Override
    public Object invoke(Object p1) {
        invoke((Unit) p1);
        return Unit.INSTANCE;
    }
}
