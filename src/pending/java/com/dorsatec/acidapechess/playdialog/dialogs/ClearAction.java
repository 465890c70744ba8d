package com.dorsatec.acidapechess.playdialog.dialogs;

import com.dorsatec.acidapechess.core.AppAccessorsKt;

import app.ui.widget.ActionSheet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Menu action that empties the stored recent games and refreshes the dialog.
 */
final class ClearAction extends Lambda implements Function0 {
    final RecentGamesDialog this$0;
    final ActionSheet $menu;

    @Override
    public Object invoke() {
        clearRecent();
        return Unit.INSTANCE;
    }

    public final void clearRecent() {
        // Clear must run before the refresh, or the reload would still show the old entries.
        AppAccessorsKt.getRecentGameSettings(this.$menu).clear();
        RecentGamesDialog.access$refreshRecent(this.this$0);
    }

    ClearAction(ActionSheet actionMenu, RecentGamesDialog recentGamesDialog) {
        super(0);
        this.$menu = actionMenu;
        this.this$0 = recentGamesDialog;
    }
}
