/*
 * Confirmation dialog listing engine personalities in a PersonalitySelector. Clicking one stores
 * it in clickedPersonality and confirms the dialog at once, after which getClickedPersonality
 * returns it. A cancel button and a BACK button sit below the list. BACK applies the selector's
 * current selection and is enabled only while the selector reports a selection, rechecked each
 * time the selector's dismiss callback runs.
 */
package com.dorsatec.acidapechess.personality.dialog;

import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.engine.core.EnginePersonality;
import com.dorsatec.acidapechess.engine.widgets.PersonalitySelector;
import com.dorsatec.acidapechess.icons.ActionIcons;

import app.ui.widget.App;
import app.ui.widget.ConfirmDialog;
import app.ui.widget.LabeledItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class EnginePersonalityDialog extends ConfirmDialog {
    /**
     * Null until a personality is clicked; getClickedPersonality throws while it is null.
     */
    private EnginePersonality clickedPersonality;
    private final LabeledItem backButton;
    private final PersonalitySelector personalityList;
    private final List<EnginePersonality> personalities;

    public EnginePersonalityDialog(App app, List<EnginePersonality> personalities) {
        super(app);
        this.personalities = personalities;
        setWidth(ConfirmDialog.Companion.getDefaultWidth());
        setMessage(TextUtils2.unchanged("Set Engine Personality"));
        PersonalitySelector selector = new PersonalitySelector(app, personalities, null);

        // Local Lambda subclasses implement Kotlin function types so Java can hand them to the
        // selector; the super argument is the arity.
        class PersonalityClickedHandler extends Lambda implements Function1 {
            public final void onSelected(EnginePersonality personality) {
                // Stored before confirm so the value is already set while confirmation runs.
                EnginePersonalityDialog.this.clickedPersonality = personality;
                EnginePersonalityDialog.this.confirm();
            }
            @Override
            public Object invoke(Object personality) {
                onSelected((EnginePersonality) personality);
                return Unit.INSTANCE;
            }
            PersonalityClickedHandler() {
                super(1);
            }
        }
        selector.setSelectionCallback(new PersonalityClickedHandler());

        class ListChangedHandler extends Lambda implements Function0 {
            public final void refresh() {
                // Reads backButton, which the constructor assigns only near its end; the
                // constructor's own call to updateBackButton comes after that assignment.
                EnginePersonalityDialog.this.updateBackButton();
            }
            @Override
            public Object invoke() {
                refresh();
                return Unit.INSTANCE;
            }
            ListChangedHandler() {
                super(0);
            }
        }
        selector.setDismissCallback(new ListChangedHandler());
        // Keeps the selector as added to the dialog; BACK and updateBackButton both read its
        // selection through this field.
        personalityList = add(selector);

        addCancelButton();

        class BackClickedHandler extends Lambda implements Function1 {
            public final void onClicked(ConfirmDialog dialog) {
                // Delegates to the selector's applySelection rather than confirming the dialog
                // directly.
                EnginePersonalityDialog.this.personalityList.applySelection();
            }
            @Override
            public Object invoke(Object dialog) {
                onClicked((ConfirmDialog) dialog);
                return Unit.INSTANCE;
            }
            BackClickedHandler() {
                super(1);
            }
        }
        // The button reference is kept so updateBackButton can toggle it as the selection changes.
        backButton = createButton(ActionIcons.INSTANCE.getBackIcon(), TextUtils2.unchanged("BACK"), new BackClickedHandler());
        setFocusContents(false);
        setScrollable(false);
        // Sets the initial enabled state, which is disabled when the selector starts without a
        // selection.
        updateBackButton();
    }

    public final EnginePersonality getClickedPersonality() {
        EnginePersonality clickedPersonality = this.clickedPersonality;
        if (clickedPersonality != null) {
            return clickedPersonality;
        }
        // Reached when the dialog closed without a click, for example after cancel.
        throw new UnsupportedOperationException("clickedPersonality can only be used after the dialog was confirmed");
    }

    private void updateBackButton() {
        backButton.setEnabled(personalityList.hasSelection());
    }
}
