/*
 * Confirm handler for the personality dialog: it replaces the picker's model with a copy whose
 * selected personality comes from the dialog.
 */
package com.dorsatec.acidapechess.engine.widgets;

import com.dorsatec.acidapechess.personality.dialog.SetEnginePersonalityDialog;

import app.ui.widget.ConfirmDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Applies the personality chosen in the dialog to the model, keeping its list and kind.
 */
final class PersonalityDialogListener extends Lambda implements Function1 {
    final PersonalityPicker picker;
    final SetEnginePersonalityDialog dialog;

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object p1) {
        this.onPersonalityChosen((ConfirmDialog) p1);
        return Unit.INSTANCE;
    }

    /**
     * Mask 3 sets bits 1 and 2, so copyDefaults takes the list and kind from the current model and
     * only the personality from the dialog. The two nulls are overwritten by those model values.
     */
    public final void onPersonalityChosen(ConfirmDialog confirmDialog) {
        PersonalityPicker personalityPicker = this.picker;
        personalityPicker.setModel(
                PersonalityPicker.PersonalityPickerModel.copyDefaults(
                        personalityPicker.getModel(),
                        null,
                        null,
                        this.dialog.getSelectedPersonality(),
                        3,
                        null));
    }

    PersonalityDialogListener(PersonalityPicker picker, SetEnginePersonalityDialog dialog) {
        super(1);
        this.picker = picker;
        this.dialog = dialog;
    }
}
