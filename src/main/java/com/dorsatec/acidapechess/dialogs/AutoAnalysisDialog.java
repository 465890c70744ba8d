/*
 * Builds a cancel/OK dialog that asks for a computation time per move for automatic analysis. The
 * time is entered through a TimeControlPicker that allows only whole minutes and hides the
 * increment. The picker's model is bound to the setting key "moveTime" in the "autoAnalysisDialog"
 * settings group. Each change to the model runs RefreshAction, which re-checks whether OK may be
 * pressed.
 */
package com.dorsatec.acidapechess.dialogs;

import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.pelnoria.apeapp.core.storage.SettingsGroup;
import com.dorsatec.acidapechess.core.GameTime;
import com.dorsatec.acidapechess.picker.TimeControlPicker;

import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.ConfirmDialog;
import app.ui.widget.LinearContainer;
import app.ui.widget.StyledTextView;
import app.ui.widget.TextRenderer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import kotlinx.serialization.SerializersKt;

public final class AutoAnalysisDialog extends ConfirmDialog {
    private final SettingsGroup settings;
    private final TimeControlPicker timeControl;

    /**
     * OK is disabled while the total is zero seconds, so a zero-length analysis time cannot be
     * confirmed.
     */
    private final void updateOkButton() {setConfirmEnabled(getTimeInSeconds() != 0);}

    public final int getTimeInSeconds() {
        // Minutes are multiplied by 60 and truncated to int before the seconds are added. For
        // example, 2 minutes and 30 seconds gives 120 + 30 = 150. Fractional minutes are turned
        // off in the picker, so the truncation drops nothing there.
        return (int) (timeControl.getModelValue().getMinutes() * 60) + timeControl.getModelValue().getSeconds();
    }

    public AutoAnalysisDialog(App app) {
        super(app);
        this.settings = new SettingsGroup(app.getStyle(), "autoAnalysisDialog", null, 4, null);
        setButtonType(ConfirmDialog.ButtonType.CANCEL_OK);
        setMessage(TextUtils2.unchanged("Auto Analyze"));
        final LinearContainer content = ComponentFactory.createLinearContainer(this);
        content.setVerticalImpl(true);
        StyledTextView description = ComponentFactory.createTextRenderer(content);
        description.setText(TextUtils2.unchanged("Specify the computation time for each move. Please note that when a match is found in the endgame tablebase, the move will be applied immediately."));
        description.setMultiline(true);
        TextRenderer addedDescription = (TextRenderer) content.add(description);
        TimeControlPicker picker = new TimeControlPicker(content.getApp());
        picker.setFillWidth(true);
        picker.setEnableFractionalMinutes(false);
        picker.setIncrementVisible(false);
        picker.setModelValue(new GameTime(0.0f, 5, 0, null, 12, null));
        // The subscription is attached before the settings binding, so a value the binding pushes
        // into the model also refreshes the OK button.
        BindingKt.subscribe(picker.getModelFlow(), new RefreshAction());
        this.timeControl = (TimeControlPicker)content.add(picker);
        add(content);
        // GameTime values go through a kotlinx.serialization serializer obtained from the GameTime
        // type. The double cast only adapts the generic type.
        settings.bind("moveTime", timeControl.getModelFlow(), (kotlinx.serialization.KSerializer<GameTime>) (kotlinx.serialization.KSerializer) SerializersKt.serializer(Reflection.typeOf(GameTime.class)), null);
        // Sets the OK state once for whatever value the picker holds after construction, in case
        // no model change is emitted.
        updateOkButton();
    }

    /**
     * Change handler for the picker's model flow. It ignores the emitted value and only re-runs
     * the OK check.
     */
    class RefreshAction extends Lambda implements Function1 {
        public void apply(Unit it) {
            refreshDialog(AutoAnalysisDialog.this);
        }

        @Override
        public Object invoke(Object o) {
            apply((Unit) o);
            return Unit.INSTANCE;
        }

        RefreshAction() {
            super(1);
        }
    }

    /**
     * Static entry point that lets RefreshAction reach the private updateOkButton.
     */
    public static final void refreshDialog(AutoAnalysisDialog dialog) {
        dialog.updateOkButton();
    }
}
