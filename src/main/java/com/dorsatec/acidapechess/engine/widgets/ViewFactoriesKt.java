/*
 * Factory functions that build widgets from the App of an app-scoped object; each one returns a
 * new instance, and the last one also adds a PersonalityView to a host.
 */
package com.dorsatec.acidapechess.engine.widgets;

import app.ui.widget.AppScoped;
import app.ui.widget.ComponentHost;

public final class ViewFactoriesKt {
    public static final PersonalityPanel2 createLogPanel(AppScoped scope) {
        return new PersonalityPanel2(scope.getApp());
    }

    public static final PersonalityInfoView createInfoPanel(AppScoped scope) {
        return new PersonalityInfoView(scope.getApp());
    }

    public static final FlipToggleView createClockPanel(AppScoped scope) {
        return new FlipToggleView(scope.getApp());
    }

    public static final PersonalityPicker createBoardPanel(AppScoped scope) {
        return new PersonalityPicker(scope.getApp());
    }

    public static final PersonalityView createPersonalityView(AppScoped scope) {
        return new PersonalityView(scope.getApp());
    }

    public static final PersonalityView createPersonalityViewFromHost(ComponentHost host) {
        // The host itself serves as the scope, so the view is built with the host's App and then
        // added to that host; the value returned is whatever host.add gives back.
        return host.add(createPersonalityView(host));
    }
}
