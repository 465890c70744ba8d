/*
 * Single-selection list of the stored subpage layouts, with each row drawn by a
 * SubpagesLayoutModel. Its items are not kept separately: the constructor subscribes to the
 * layouts-state observable of the app's subpages-layout store, and each emission replaces the
 * whole item list with the store's current layouts. A long press on a row opens an action sheet
 * whose only entry, Remove, hands the layout to RemoveLayoutAction.
 */
package com.dorsatec.acidapechess.subpage.layout;

import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.observable2.Disposable2;
import com.pelnoria.apeapp.core.observable2.ObservableValue;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.gamepage.subpageslayout.core.SubpagesLayout;
import com.dorsatec.acidapechess.icons.ActionIcons;

import app.ui.widget.ActionSheet;
import app.ui.widget.App;
import app.ui.widget.SelectableList;
import app.ui.widget.SelectionMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class LayoutListController extends SelectableList<SubpagesLayout, SubpagesLayoutModel> implements Disposable2 {
    public LayoutListController(App app) {
        super(app, SubpagesLayoutModel.class);
        // Single selection, because LayoutSelectionPage reads exactly one selected layout back
        // through getSelection().
        setRoot(SelectionMode.SINGLE);
        setItemLongClickListener(new LongClickAction());
        // Reload the items whenever the stored layouts change
        observeWhile(AppAccessorsKt.getSubpagesLayout(this).getLayoutsState(), new ReloadAction());
    }

    /**
     * Nothing is removed here; the layout is removed only when the user picks the sheet's Remove
     * item, which runs RemoveLayoutAction.
     */
    private final void showRemoveDialog(SubpagesLayout layout) {
        ActionSheet dialog = new ActionSheet(getApp(), TextUtils2.unchanged("Subpages Layout"));
        ActionIcons icons = ActionIcons.INSTANCE;
        dialog.addItem(icons.getRemoveIcon(), TextUtils2.unchanged("Remove"), new RemoveLayoutAction(dialog, layout));
        dialog.show();
    }

    /**
     * Passes this list as the owner of the subscription, which is why the list implements
     * Disposable2.
     */
    public <T> void observeWhile(ObservableValue<? extends T> source, Function1<? super Unit, Unit> block) {
        Disposable2.DisposableKt.observeFlowUntilClosed(this, source, block);
    }

    private final class LongClickAction extends Lambda<Unit> implements Function3<SubpagesLayout, SubpagesLayoutModel, Integer, Unit> {
        LongClickAction() {
            super(3);
        }

        @Override
        public Unit invoke(SubpagesLayout layout, SubpagesLayoutModel view, Integer index) {
            onLongClick(layout, view, index.intValue());
            return Unit.INSTANCE;
        }

        /**
         * Only the layout is used; the row view and its index are ignored.
         */
        public final void onLongClick(SubpagesLayout layout, SubpagesLayoutModel view, int index) {
            LayoutListController.this.showRemoveDialog(layout);
        }
    }

    private final class ReloadAction extends Lambda<Unit> implements Function1<Unit, Unit> {
        ReloadAction() {
            super(1);
        }

        @Override
        public Unit invoke(Unit unit) {
            reload(unit);
            return Unit.INSTANCE;
        }

        /**
         * The emitted Unit carries no data; the items are always read fresh from the store, so a
         * removal or addition shows up as a full reload.
         */
        public final void reload(Unit unit) {
            LayoutListController list = LayoutListController.this;
            list.setItems(AppAccessorsKt.getSubpagesLayout(list).getLayouts());
        }
    }
}
