/*
 * Applies colour and background rules to settings widgets as each one is bound. The rules match on
 * the widget's class, its direct parent's class and the SettingsStyleKeys styles it carries. They
 * run in a fixed order after the base Component pass, so when a widget matches two rules, the
 * later setter call is the one left in place. Clock panels get a top-to-bottom gradient, and
 * side-to-move styles get a horizontal gradient that faces the side.
 */
package com.dorsatec.acidapechess.style;

import com.dorsatec.acidapechess.login.AccountSelectionList;
import com.dorsatec.acidapechess.login.ProfileStatsPage;
import com.dorsatec.acidapechess.clock2.DualClockPanel;
import com.dorsatec.acidapechess.engine.widgets.PersonalityPanel;
import com.dorsatec.acidapechess.pages.NewGamePage;

import app.ui.widget.App;
import app.ui.widget.Gradient;
import app.ui.widget.Widget2;
import app.ui.style.Component;

public final class MainSettingsStyle extends Component {
    public MainSettingsStyle(App app) {
        super(app);
        addChild(app.getCallbacks());
        addChild(com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getUiHelper(this));
    }

    @Override
    public void bindChildren(final Widget2 s) {
        super.bindChildren(s);
        if (s instanceof ProfileStatsPage) {
            ProfileStatsPage p = (ProfileStatsPage) s;
            p.setStatsItemColor(-1);
            p.setStatsSeparatorColor(-8355712);
        }
        // The primary colour is read from the widget's own app callbacks on every bind, so a
        // changed colour reaches widgets bound afterwards.
        if (s.getParent() instanceof PersonalityPanel) {
            s.setColor(s.getApp().getCallbacks().getPrimaryColor());
        }
        // Only account lists whose direct parent is an opponent group (NewGamePage.TimeControlGroup) get this colour.
        if (s instanceof AccountSelectionList
                && s.getParent() instanceof NewGamePage.TimeControlGroup) {
            s.setColor(s.getApp().getCallbacks().getPrimaryColor());
        }
        // This check follows the parent-based rules, so an off-board frame inside a
        // PersonalityPanel ends with this value rather than the primary colour.
        if (s.getStyles().contains(
                SettingsStyleKeys.INSTANCE.getPositionEditorOffboardFrame())) {
            s.setColor(-1);
        }
        if (s instanceof DualClockPanel) {
            s.setBackgroundDrawable(new Gradient(
                    new int[]{
                            -16777216,
                            -14209741
                    },
                    Gradient.Orientation.TOP_BOTTOM));
        }
        // The left and right side-to-move styles share the same two gradient stops and differ only
        // in orientation. A widget that carries both a left and a right key ends with LEFT_RIGHT,
        // because that block runs last.
        if (s.getStyles().contains(
                SettingsStyleKeys.INSTANCE.getFullscreenClockSideToMoveLeft())
                || s.getStyles().contains(SettingsStyleKeys
                .INSTANCE.getOtpSideToMoveLeft())) {
            s.setBackgroundDrawable(new Gradient(
                    new int[]{
                            -12566464,
                            -10461088
                    },
                    Gradient.Orientation.RIGHT_LEFT));
        }
        if (s.getStyles().contains(
                SettingsStyleKeys.INSTANCE.getFullscreenClockSideToMoveRight())
                || s.getStyles().contains(
                SettingsStyleKeys.INSTANCE.getOtpSideToMoveRight())) {
            s.setBackgroundDrawable(new Gradient(
                    new int[]{
                            -12566464,
                            -10461088
                    },
                    Gradient.Orientation.LEFT_RIGHT));
        }
    }
}
