/*
 * A Cancel/OK dialog showing a prompt and a single strength slider; getStrength and setStrength
 * pass straight through to the slider, so a caller can preset the value and read it back once the
 * user confirms.
 */
package com.dorsatec.acidapechess.dialogs;

import com.dorsatec.acidapechess.picker.StrengthSlider2;
import com.dorsatec.acidapechess.picker.ViewFactoriesKt;

import static com.pelnoria.apeapp.core.TextUtils2.unchanged;

import app.ui.widget.App;
import app.ui.widget.ConfirmDialog;

public final class EngineStrengthDialog extends ConfirmDialog {
    private final StrengthSlider2 strengthSetting;

    public final int getStrength() {
        return strengthSetting.getStrength();
    }

    public final void setStrength(int strength) {
        strengthSetting.applyStrength(strength);
    }

    public EngineStrengthDialog(final App app) {
        super(app);

        setMessage(unchanged("Set Engine Strength"));

        setButtonType(ConfirmDialog.ButtonType.CANCEL_OK);
        setFocusContents(false);
        strengthSetting = ViewFactoriesKt.createStrengthSliderFromHost(this);
    }
}
