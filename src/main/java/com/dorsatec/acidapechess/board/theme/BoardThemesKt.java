/*
 * Registers the single built-in board theme under the id "reliefBlue", the same id
 * ReliefBlueBoardTheme returns from getThemeId, so getCurrent finds it once this has run.
 */
package com.dorsatec.acidapechess.board.theme;

import com.dorsatec.acidapechess.R;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.icons.ActionIcons;

public final class BoardThemesKt {
    public static void registerDefault(ReliefBlueBoardTheme themes) {
        // Arguments follow constructor order: not flipped, scale factor 0, then the margin value.
        themes.register(new BoardTheme("reliefBlue",
                AppAccessorsKt.getStringById(R.string.reliefBoardTheme),
                ActionIcons.INSTANCE.getPreview(),
                ActionIcons.INSTANCE.getLightSquare(),
                ActionIcons.INSTANCE.getDarkSquare(),
                ActionIcons.INSTANCE.getFrame(), false,
                0, 0.04895833333333333));
    }
    /**
     * Reads the registry's getThemeId, not anything stored in a registered theme.
     */
    public static String getDefaultThemeId(ReliefBlueBoardTheme themes) {
        return themes.getThemeId();
    }
}
