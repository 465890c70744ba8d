/*
 * Removal entry of the long-press action sheet: when invoked it asks the subpages-layout store,
 * reached through the sheet's app scope, to remove the captured layout.
 */
package com.dorsatec.acidapechess.subpage.layout;

import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.gamepage.subpageslayout.core.SubpagesLayout;

import app.ui.widget.ActionSheet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RemoveLayoutAction extends Lambda<Unit> implements Function0<Unit> {
    final ActionSheet dialog;
    final SubpagesLayout layout;

    RemoveLayoutAction(ActionSheet dialog, SubpagesLayout layout) {
        super(0);
        this.dialog = dialog;
        this.layout = layout;
    }

    @Override
    public Unit invoke() {
        removeLayout();
        return Unit.INSTANCE;
    }

    public final void removeLayout() {
        // The dialog is used only as the scope for finding the store; the layout was captured when
        // the sheet was built.
        AppAccessorsKt.getSubpagesLayout(this.dialog).removeLayout(this.layout);
    }
}
