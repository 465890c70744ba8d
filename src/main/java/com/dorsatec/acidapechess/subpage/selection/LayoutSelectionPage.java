/*
 * Dialog that lets the user pick a subpage layout from a LayoutListController. There is no confirm
 * button: checking a layout confirms the dialog, ADD runs the optional add callback and then
 * cancels, and CANCEL just cancels. The chosen layout is read back through selectedLayout, a
 * delegate that SelectionDelegateFactory builds from the page's controller as a SelectionProperty,
 * so it always reflects the list's current selection rather than a stored copy.
 */
package com.dorsatec.acidapechess.subpage.selection;

import com.pelnoria.apeapp.core.ReferenceDelegate;
import com.pelnoria.apeapp.core.ReferenceDelegates;
import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.dialogs.HtmlDialog;
import com.dorsatec.acidapechess.gamepage.subpageslayout.core.SubpagesLayout;
import com.dorsatec.acidapechess.icons.ActionIcons;
import com.dorsatec.acidapechess.subpage.layout.LayoutListController;
import com.dorsatec.acidapechess.subpage.layout.LayoutListFactory;
import com.dorsatec.acidapechess.subpage.layout.SubpagesLayoutModel;

import app.ui.widget.App;
import app.ui.widget.ConfirmDialog;
import app.ui.widget.SelectableList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class LayoutSelectionPage extends HtmlDialog {
    private final LayoutListController controller;
    /**
     * Optional; when it is null, ADD only cancels the dialog.
     */
    private Function0<Unit> onAddAction;
    /**
     * The factory reads the controller through getController(page), so the controller has to be
     * assigned by the time the delegate first asks the factory for its property.
     */
    private final ReferenceDelegate selectedLayoutDelegate = ReferenceDelegates.create(this, SelectionDelegateFactory.INSTANCE);
    /**
     * Property metadata passed to the delegate's getValue; index 0 is selectedLayout, the only
     * entry.
     */
    static final /* synthetic */ KProperty<?>[] selectedLayoutProperties = {Reflection.property1(new PropertyReference1Impl(LayoutSelectionPage.class, "selectedLayout", "getSelectedLayout()Lcom/dorsatec/acidapechess/gamepage/subpageslayout/core/SubpagesLayout;", 0))};

    /**
     * Static accessor that gives SelectionDelegateFactory access to the private controller field.
     */
    public static final /* synthetic */ LayoutListController getController(LayoutSelectionPage page) {
        return page.controller;
    }

    public final Function0<Unit> getOnAddAction() {
        return this.onAddAction;
    }

    public final void setOnAddAction(Function0<Unit> action) {
        this.onAddAction = action;
    }

    /**
     * Returns the controller's current selection through the delegate; nothing is cached on the
     * page.
     */
    public final com.dorsatec.acidapechess.gamepage.subpageslayout.core.SubpagesLayout getSelectedLayout() {
        return (com.dorsatec.acidapechess.gamepage.subpageslayout.core.SubpagesLayout) this.selectedLayoutDelegate.getValue(this, selectedLayoutProperties[0]);
    }

    public LayoutSelectionPage(App app) {
        super(app);
        setMessage(TextUtils2.unchanged("Select Subpages Layout"));
        setWidth(ConfirmDialog.Companion.getDefaultWidth());
        // Contents are not focused or scrolled as part of the dialog; the list is the dialog's
        // only content.
        setFocusContents(false);
        setScrollable(false);
        ActionIcons icons = ActionIcons.INSTANCE;
        createButton(icons.getAddIcon(), TextUtils2.unchanged("ADD"), new AddAction());
        createButton(icons.getCancelIcon(), TextUtils2.unchanged("CANCEL"), new CancelAction());
        // The page is passed as the AppScoped scope, so the list uses the dialog's app.
        SelectableList<com.dorsatec.acidapechess.gamepage.subpageslayout.core.SubpagesLayout, SubpagesLayoutModel> list = LayoutListFactory.create(this);
        list.setCheckedListener(new LayoutCheckedListener());
        // add() returns the component it was given, and the cast restores the controller type that
        // LayoutListFactory created.
        this.controller = (LayoutListController) add(list);
    }

    @Override
    public String getDialogName() {
        return "subpagesLayoutSelection";
    }

    private final class AddAction extends Lambda<Unit> implements Function1<ConfirmDialog, Unit> {
        AddAction() {
            super(1);
        }

        @Override
        public Unit invoke(ConfirmDialog dialog) {
            onAdd(dialog);
            return Unit.INSTANCE;
        }

        /**
         * The callback runs before cancel(), and the dialog is cancelled rather than confirmed, so
         * callers do not treat ADD as a layout selection.
         */
        public final void onAdd(ConfirmDialog dialog) {
            Function0<Unit> action = LayoutSelectionPage.this.getOnAddAction();
            if (action != null) {
                action.invoke();
            }
            LayoutSelectionPage.this.cancel();
        }
    }

    private final class CancelAction extends Lambda<Unit> implements Function1<ConfirmDialog, Unit> {
        CancelAction() {
            super(1);
        }

        @Override
        public Unit invoke(ConfirmDialog dialog) {
            onCancel(dialog);
            return Unit.INSTANCE;
        }

        public final void onCancel(ConfirmDialog dialog) {
            LayoutSelectionPage.this.cancel();
        }
    }

    /**
     * Only a newly checked layout confirms the dialog (there is no confirm button); unchecking does nothing.
     */
    private final class LayoutCheckedListener extends Lambda<Unit> implements Function2<SubpagesLayout, Boolean, Unit> {
        LayoutCheckedListener() {
            super(2);
        }

        @Override
        public Unit invoke(SubpagesLayout layout, Boolean checked) {
            onChecked(layout, checked);
            return Unit.INSTANCE;
        }

        public final void onChecked(SubpagesLayout layout, boolean checked) {
            if (checked) {
                LayoutSelectionPage.this.confirm();
            }
        }
    }
}
