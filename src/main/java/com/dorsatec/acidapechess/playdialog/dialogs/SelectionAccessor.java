/*
 * A single shared instance maps any dialog to a fresh ListSelectionRef over that dialog's recent
 * list. Selection reads and writes on the dialog therefore land on the list.
 */
package com.dorsatec.acidapechess.playdialog.dialogs;

import com.dorsatec.acidapechess.playdialog.core.GameSettings;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KMutableProperty0;

// Exposes the dialog's recent list selection as the delegate of its "selection" property.
final class SelectionAccessor extends Lambda<KMutableProperty0<GameSettings>> implements Function1<RecentGamesDialog, KMutableProperty0<GameSettings>> {
    public static final SelectionAccessor instance = new SelectionAccessor();

    SelectionAccessor() {
        super(1);
    }

    @Override
    public final KMutableProperty0<GameSettings> invoke(RecentGamesDialog recentGamesDialog) {
        // A new reference is built on each call and keeps only the list as its receiver.
        return new ListSelectionRef(RecentGamesDialog.access$getRecentList$p(recentGamesDialog));
    }
}
