package com.dorsatec.acidapechess.playdialog.dialogs;

import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.playdialog.core.GameSettings;

import app.ui.widget.ActionSheet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Menu action that drops one entry from the stored recent games and then refreshes the dialog.
 */
final class RemoveAction extends Lambda implements Function0 {
    final ActionSheet $menu;
    final GameSettings $recentSettings;
    final RecentGamesDialog this$0;

    @Override
    public Object invoke() {
        removeFromRecent();
        return Unit.INSTANCE;
    }

    public final void removeFromRecent() {
        // The store is reached through the menu rather than the dialog. Removal comes before the
        // refresh so the reloaded list no longer holds the entry.
        AppAccessorsKt.getRecentGameSettings(this.$menu).remove(this.$recentSettings);
        RecentGamesDialog.access$refreshRecent(this.this$0);
    }

    RemoveAction(ActionSheet actionMenu, GameSettings gameSettings, RecentGamesDialog recentGamesDialog) {
        super(0);
        this.$menu = actionMenu;
        this.$recentSettings = gameSettings;
        this.this$0 = recentGamesDialog;
    }
}
