package com.dorsatec.acidapechess.timecontrol.dialog;

import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.dorsatec.acidapechess.dialogs.HtmlDialog;
import com.dorsatec.acidapechess.style.SettingsStyleKeys;
import com.dorsatec.acidapechess.timecontrol.TimeControlEditor;
import com.dorsatec.acidapechess.timecontrol.TimeControlFactory;

import app.chess.board.TimeControl2;
import app.ui.widget.App;
import app.ui.widget.ConfirmDialog;

import kotlin.Unit;

import java.util.Locale;

/**
 * Dialog for naming a time control and entering its spec. OK is enabled only while the name is
 * non-empty and the spec parses.
 */
public final class TimeControlPropertiesDialog extends HtmlDialog {

    private final TimeControlEditor timeControl;

    public TimeControlPropertiesDialog(App app, String title) {
        super(app);
        this.setMessage(title);
        this.setButtonType(ConfirmDialog.ButtonType.CANCEL_OK);
        final TimeControlEditor contents = TimeControlFactory.createTimeControlEditor(this);
        contents.getStyles().add(SettingsStyleKeys.INSTANCE.getGamePropertiesDialogContents());
        // Both name and spec edits re-check validity, so the OK button follows whichever field
        // changed last.
        BindingKt.subscribe( contents.getNameProperty(), d -> {
            onValidityChanged(this);

            return Unit.INSTANCE;
        });
        BindingKt.subscribe( contents.getSpecProperty(), d -> {
            onValidityChanged(this);

            return Unit.INSTANCE;
        });
        this.timeControl = this.add(contents);
        // Sets the starting OK state. It must run after timeControl is assigned because
        // isSelectionValid reads that field.
        this.updateOkButton();
    }

    private final boolean isSelectionValid() {
        CharSequence timeControlName = this.timeControl.getNameText();
        if (timeControlName == null || timeControlName.length() == 0) {
            return false;
        }
        // Locale.ROOT keeps upper-casing independent of the device locale, so the same spec text
        // parses the same everywhere.
        String spec = this.timeControl.getSpecText();
        // the spec is valid only if it parses (second parameter left at its default)
        return spec != null
                && TimeControl2.COMPANION.parseOrNull(spec.toUpperCase(Locale.ROOT), null)
                        !=
                                null;

    }

    private final void updateOkButton() {
        this.setConfirmEnabled(this.isSelectionValid());
    }

    @Override
    public String getDialogName() {
        return "timeControlProperties";
    }

    public final TimeControlEditor getTimeControl(){
        return this.timeControl;
    }

    public static final void onValidityChanged(TimeControlPropertiesDialog dialog) {
        dialog.updateOkButton();
    }

}
