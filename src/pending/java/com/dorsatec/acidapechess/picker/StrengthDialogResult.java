package com.dorsatec.acidapechess.picker;

import com.pelnoria.apeapp.core.events.EmittersKt;
import com.dorsatec.acidapechess.dialogs.EngineStrengthDialog;

import app.ui.widget.ConfirmDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class StrengthDialogResult extends Lambda implements Function1 {
    final StrengthSlider owner;
    final EngineStrengthDialog dialog;

    StrengthDialogResult(StrengthSlider strengthSlider, EngineStrengthDialog engineStrengthDialog) {
        super(1);
        this.owner = strengthSlider;
        this.dialog = engineStrengthDialog;
    }

    @Override
    public Object invoke(Object p1) {
        onResult((ConfirmDialog) p1);
        return Unit.INSTANCE;
    }

    /**
     * setValue does not notify, so the change is emitted here. The value is set first so listeners
     * reading getValue see the new strength.
     */
    public final void onResult(ConfirmDialog it) {
        owner.setValue(dialog.getStrength());
        EmittersKt.emitUnit(owner.getValueState().getOnChanged());
    }
}
