/*
 * Colours settings widgets as each one is bound, after the base Component pass. It checks the
 * widget's type, its direct parent's type and its SettingsStyleKeys styles. It follows the first
 * four rules of MainSettingsStyle, with a different stats item colour value and no clock
 * gradients.
 */
package com.dorsatec.acidapechess.style;

import com.dorsatec.acidapechess.login.AccountSelectionList;
import com.dorsatec.acidapechess.login.ProfileStatsPage;
import com.dorsatec.acidapechess.engine.widgets.PersonalityPanel;
import com.dorsatec.acidapechess.pages.NewGamePage;

import app.ui.widget.App;
import app.ui.widget.Widget2;
import app.ui.style.Component;

public final class DarkSettingsStyle extends Component {
    /**
     * Registers the app's widget style and the UI helper as children. Unlike MainSettingsStyle, it
     * does not add the app callbacks.
     */
    public DarkSettingsStyle(App app) {
        super(app);
        addChild(app.getWidgetStyle());
        addChild(com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getUiHelper(this));
    }

    @Override
    public void bindChildren(final Widget2 s) {
        // Runs the base pass first, so each colour set below is applied after it.
        super.bindChildren(s);
        if (s instanceof ProfileStatsPage) {
            ProfileStatsPage p = (ProfileStatsPage) s;
            p.setStatsItemColor(-16777216);
            p.setStatsSeparatorColor(-8355712);
        }
        if (s.getParent() instanceof PersonalityPanel) {
            s.setColor(s.getApp().getCallbacks().getPrimaryColor());
        }
        if (s instanceof AccountSelectionList
                && s.getParent() instanceof NewGamePage.TimeControlGroup) {
            s.setColor(s.getApp().getCallbacks().getPrimaryColor());
        }
        if (s.getStyles().contains(
                SettingsStyleKeys.INSTANCE.getPositionEditorOffboardFrame())) {
            s.setColor(-1);
        }
    }
}
