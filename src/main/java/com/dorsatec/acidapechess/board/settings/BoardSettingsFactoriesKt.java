/*
 * Builds the board settings widgets from any app-scoped owner; createBoardThemeSettingsCell builds
 * a BoardThemeSettings through createBoardThemeSettings, adds it to the host and returns the value
 * that host.add gives back.
 */
package com.dorsatec.acidapechess.board.settings;

import app.ui.widget.AppScoped;
import app.ui.widget.ComponentHost;

public final class BoardSettingsFactoriesKt {
    public static final SquareHighlightView createSquareHighlightView(AppScoped scope) {
        return new SquareHighlightView(scope.getApp());
    }

    public static final BoardThemeSettings createBoardThemeSettings(AppScoped scope) {
        return new BoardThemeSettings(scope.getApp());
    }

    public static final BoardThemeSettings createBoardThemeSettingsCell(ComponentHost host) {
        return host.add(createBoardThemeSettings(host));
    }
}
