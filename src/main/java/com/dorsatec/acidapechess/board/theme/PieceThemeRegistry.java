/*
 * Piece theme registry that registers the built-in "relief" theme when constructed and reports
 * "relief" as current, so getCurrent returns it.
 */
package com.dorsatec.acidapechess.board.theme;

import app.ui.widget.App;

public final class PieceThemeRegistry extends ThemeRegistry<PieceTheme> {
    public PieceThemeRegistry(App app) {
        super(app);
        PieceThemesKt.registerDefault(this);
    }

    @Override public String getThemeId() {
        return "relief";
    }
}
