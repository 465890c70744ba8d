/*
 * Board theme registry that registers the built-in "reliefBlue" theme when constructed and reports
 * "reliefBlue" as current, so getCurrent returns it.
 */
package com.dorsatec.acidapechess.board.theme;

import app.ui.widget.App;

public final class ReliefBlueBoardTheme extends ThemeRegistry<BoardTheme> {
    public ReliefBlueBoardTheme(App app) {
        super(app);
        BoardThemesKt.registerDefault(this);
    }

    @Override public String getThemeId() {
        return "reliefBlue";
    }
}
