/*
 * Click handler for the picker: it builds a dialog from the model's personality list and kind,
 * preselects the current personality, attaches a PersonalityDialogListener and shows the dialog.
 */
package com.dorsatec.acidapechess.engine.widgets;

import app.ui.widget.App;
import app.ui.widget.Widget2;

import com.dorsatec.acidapechess.personality.dialog.SetEnginePersonalityDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Opens the "set engine personality" dialog, seeded from the current model. */
final class PersonalityDialogOpener extends Lambda implements Function1 {
    final App app;
    final PersonalityPicker picker;

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object p1) {
        this.showDialog((Widget2) p1);
        return Unit.INSTANCE;
    }

    /**
     * The clicked widget argument is not used; the picker's current model supplies all of the
     * dialog's input.
     */
    public final void showDialog(Widget2 it) {
        SetEnginePersonalityDialog setEnginePersonalityDialog =
                new SetEnginePersonalityDialog(
                        this.app, this.picker.getModel().getPersonalities(), this.picker.getModel().getPersonalityKind());
        PersonalityPicker personalityPicker = this.picker;
        setEnginePersonalityDialog.submitPersonality(personalityPicker.getModel().getPersonality());
        // The listener gets this dialog instance so it can read the selection made in it, and the
        // picker so it can write the new model back.
        setEnginePersonalityDialog.setOnConfirm(new PersonalityDialogListener(personalityPicker, setEnginePersonalityDialog));
        setEnginePersonalityDialog.show();
    }

    PersonalityDialogOpener(App app, PersonalityPicker picker) {
        super(1);
        this.app = app;
        this.picker = picker;
    }
}
