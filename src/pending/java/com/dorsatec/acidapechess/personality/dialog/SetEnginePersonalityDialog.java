package com.dorsatec.acidapechess.personality.dialog;

import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.engine.core.EnginePersonality;
import com.dorsatec.acidapechess.engine.widgets.PersonalityView;
import com.dorsatec.acidapechess.engine.widgets.ViewFactoriesKt;

import app.ui.widget.App;
import app.ui.widget.ConfirmDialog;

import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * Dialog for picking an engine personality, titled after the current personality name.
 */
public final class SetEnginePersonalityDialog extends ConfirmDialog {
    private final List<EnginePersonality> personalities;
    private final String currentName;
    private final PersonalityView viewModel;

    public SetEnginePersonalityDialog(App app, List<EnginePersonality> personalities, String currentName) {
        super(app);
        this.personalities = personalities;
        this.currentName = currentName;
        // A null currentName falls back to the generic word, giving "Set Engine Personality".
        setMessage(String.format(TextUtils2.unchanged("Set Engine %s"), currentName == null ? TextUtils2.unchanged("Personality") : currentName));
        setButtonType(ConfirmDialog.ButtonType.CANCEL_OK);
        setFocusContents(false);

        viewModel = ViewFactoriesKt.createPersonalityViewFromHost(this);
    }

    /**
     * Reads from the view's current model, so it reflects the last model set on the view.
     */
    public final EnginePersonality getSelectedPersonality() {
        return viewModel.getModel().getPersonality();
    }

    /**
     * Builds a fresh model each call from the fixed list and name; personality may be null.
     */
    public final void submitPersonality(@Nullable EnginePersonality personality) {
        viewModel.setModel(new PersonalityView.PersonalityModel(personalities, currentName, personality));
    }
}
