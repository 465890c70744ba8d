package com.dorsatec.acidapechess.picker;

import app.ui.widget.App;
import app.ui.widget.Widget2;

import com.dorsatec.acidapechess.dialogs.EngineStrengthDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class StrengthDialogOpener extends Lambda implements Function1 {
    final App app;
    final StrengthSlider strengthSlider;

    StrengthDialogOpener(App app, StrengthSlider strengthSlider) {
        super(1);
        this.app = app;
        this.strengthSlider = strengthSlider;
    }

    @Override
    public Object invoke(Object p1) {
        onClick((Widget2) p1);
        return Unit.INSTANCE;
    }

    /**
     * A new dialog is made per click, seeded with getValue(), which is the slider or the kept
     * value depending on the enabled state.
     */
    public final void onClick(Widget2 it) {
        EngineStrengthDialog engineStrengthDialog = new EngineStrengthDialog(app);
        StrengthSlider slider = this.strengthSlider;
        engineStrengthDialog.setStrength(slider.getValue());
        // The result handler writes the dialog's strength back into this slider.
        engineStrengthDialog.setOnConfirm(new StrengthDialogResult(slider, engineStrengthDialog));
        engineStrengthDialog.show();
    }
}
