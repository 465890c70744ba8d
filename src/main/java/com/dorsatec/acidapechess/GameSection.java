/*
 * Concrete menu section that holds its menu, so press-state updates can be switched off while that
 * menu's dock layout transition is running.
 */
package com.dorsatec.acidapechess;

import android.content.Context;

public final class GameSection extends MainMenuView.SectionLayout {
    final MainMenuView menu;

    GameSection(int iconId, int titleId, MainMenuView menu, Context context) {
        super(context, iconId, titleId);
        this.menu = menu;
    }

    @Override
    public boolean getEnableTargetIsPressedUpdate() {
        return !MainMenuView.isTransitioning(this.menu);
    }
}
