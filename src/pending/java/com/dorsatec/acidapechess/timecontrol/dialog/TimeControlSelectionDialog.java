package com.dorsatec.acidapechess.timecontrol.dialog;

import com.pelnoria.apeapp.core.ReferenceDelegate;
import com.pelnoria.apeapp.core.ReferenceDelegates;
import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.appcommon.AppAccessorsKt;
import com.dorsatec.acidapechess.dialogs.HtmlDialog;
import com.dorsatec.acidapechess.icons.ActionIcons;
import com.dorsatec.acidapechess.timecontrol.TimeControlFactory;
import com.dorsatec.acidapechess.timecontrol.TimeControlListView;

import app.chess.board.TimeControl2;
import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.ConfirmDialog;
import app.ui.widget.LabeledItem;
import app.ui.widget.LinearContainer;
import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference0Impl;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KMutableProperty0;
import kotlin.reflect.KProperty;

/**
 * Dialog that lists time controls. Checking an entry confirms it. There are also buttons to add an
 * entry, cancel, or restore defaults.
 */
public final class TimeControlSelectionDialog extends HtmlDialog {
    /**
     * Index 0 is the selected list and index 1 is restore-defaults. The getters and setters below
     * pick entries by these positions, so reordering this array swaps the properties.
     */
    static final KProperty[] delegates = {
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(TimeControlSelectionDialog.class,
                    "selectedTimeControlList",
                    "getSelectedTimeControlList()Lcom/pelnoria/chesslib/TimeControlList;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(TimeControlSelectionDialog.class,
                    "restoreDefaultsEnabled", "getRestoreDefaultsEnabled()Z", 0))};
    private Function0<Unit> cancelAction;
    /**
     * Reads and writes go to the list view's selection through SelectedTimeControlListProperty. No
     * value is stored here.
     */
    private final ReferenceDelegate selectedList =
            ReferenceDelegates.create(this, TimeControlSelectionDialog.SelectedTimeControlListProperty.INSTANCE);
    /**
     * Forwards to the restore button's enabled flag through RestoreDefaultsEnabledProperty.
     */
    private final ReferenceDelegate restoreDefaultsDelegate =
            ReferenceDelegates.create(this, TimeControlSelectionDialog.RestoreDefaultsEnabledProperty.INSTANCE);
    private final TimeControlListView timeControlListView;
    private final LabeledItem restoreButton;

    public TimeControlSelectionDialog(App app) {
        super(app);
        this.setMessage(TextUtils2.unchanged("Select Time Control"));
        this.setWidth(ConfirmDialog.getDefaultWidth());
        this.setFocusContents(false);
        this.setScrollable(false);
        final ActionIcons appResources = ActionIcons.INSTANCE;
        this.createButton(appResources.getAddIcon(), TextUtils2.unchanged("ADD"), dialog -> {
            AppAccessorsKt.getTimeControlLists(this).showAddDialog();
            return Unit.INSTANCE;
        });
        this.createButton(appResources.getCancelIcon(), TextUtils2.unchanged("CANCEL"), dialog -> {
            this.cancel();
            return Unit.INSTANCE;
        });
        final LinearContainer linearContainer = ComponentFactory.createLinearContainer(this);
        linearContainer.setFillWidth(true);
        linearContainer.setGravityCenter();
        final TimeControlListView timeControlList = TimeControlFactory.createTimeControlList(linearContainer);
        timeControlList.setInteractive(true);
        // checking an entry confirms the dialog
        timeControlList.setCheckedListener((selected, checked) -> {
            // Unchecking an entry is ignored. Only checking confirms the dialog.
            if (checked) {
                this.confirm();
            }
            return Unit.INSTANCE;
        });
        this.timeControlListView = linearContainer.add(timeControlList);
        linearContainer.useVerticalStyle();
        final LabeledItem labeledItem = ComponentFactory.createLabeledItem(linearContainer);
        labeledItem.setInteractive(true);
        labeledItem.setImage(appResources.getRestoreIcon());
        labeledItem.setText(TextUtils2.unchanged("RESTORE DEFAULT"));
        labeledItem.setOnClick(new Function1<Widget2, Unit>() {
            @Override
            public Unit invoke(Widget2 it) {
                // The dialog is cancelled before the restore action runs. With no cancelAction
                // set, clicking restore only closes the dialog.
                TimeControlSelectionDialog.this.cancel();
                final Function0<Unit> cancelAction = TimeControlSelectionDialog.this.getCancelAction();
                if (cancelAction != null) {
                    cancelAction.invoke();

                }
                return Unit.INSTANCE;
            }
        });
        this.restoreButton = linearContainer.add(labeledItem);
        this.add(linearContainer);
    }

    @Override
    public String getDialogName() {
        return "timeControlSelection";
    }

    /**
     * Gives the nested property classes access to the private button field.
     */
    public static final LabeledItem restoreButtonOf(TimeControlSelectionDialog dialog) {
        return dialog.restoreButton;
    }

    /**
     * Gives the nested property classes access to the private list view field.
     */
    public static final TimeControlListView timeControlListViewOf(TimeControlSelectionDialog dialog) {
        return dialog.timeControlListView;
    }

    public final Function0<Unit> getCancelAction() {
        return this.cancelAction;
    }

    public final TimeControl2 getSelectedTimeControlList() {
        return (TimeControl2) this.selectedList.getValue(this, TimeControlSelectionDialog.delegates[0]);
    }

    /**
     * Invoked only by the restore-default click, not by the CANCEL button. Null is allowed.
     */
    public final void setCancelAction(final Function0<Unit> cancelAction) {
        this.cancelAction = cancelAction;
    }

    /**
     * Toggles whether the restore button can be clicked.
     */
    public final void setRestoreDefaultsEnabled(final boolean b) {
        this.restoreDefaultsDelegate.setValue(this, TimeControlSelectionDialog.delegates[1], b);
    }

    public final void setSelectedTimeControlList(final TimeControl2 timeControl) {
        this.selectedList.setValue(this, TimeControlSelectionDialog.delegates[0], timeControl);
    }

    // binds the dialog's "restoreDefaultsEnabled" to the restore button's "enabled"
    static final class RestoreDefaultsEnabledProperty extends Lambda<KMutableProperty0<Boolean>>
            implements Function1<TimeControlSelectionDialog, KMutableProperty0<Boolean>> {
        public static final RestoreDefaultsEnabledProperty INSTANCE = new RestoreDefaultsEnabledProperty();

        @Override
        public final KMutableProperty0<Boolean> invoke(TimeControlSelectionDialog dialog) {
            // Builds a fresh reference on each call, bound to the button held by the dialog at
            // that moment.
            return new EnabledReference(TimeControlSelectionDialog.restoreButtonOf(dialog));
        }

        RestoreDefaultsEnabledProperty() {
            super(1);
        }
    }

    /**
     * Property reference whose receiver is a LabeledItem. set casts its value to Boolean, so
     * passing any other type throws ClassCastException.
     */
    static final class EnabledReference extends MutablePropertyReference0Impl {
        @Override
        public Object get() {
            return ((LabeledItem) receiver).isEnabled();
        }

        @Override
        public void set(Object value) {
            ((LabeledItem) receiver).setEnabled((Boolean) value);
        }

        EnabledReference(Object receiver) {
            // The name and getter signature describe the property for Kotlin reflection, and they
            // must match LabeledItem's enabled getter.
            super(receiver, LabeledItem.class, "enabled", "getEnabled()Z", 0);
        }
    }

    // binds the dialog's "selectedTimeControlList" to the list view's selection
    static final class SelectedTimeControlListProperty extends Lambda<KMutableProperty0<TimeControl2>>
            implements Function1<TimeControlSelectionDialog, KMutableProperty0<TimeControl2>> {
        public static final SelectedTimeControlListProperty INSTANCE = new SelectedTimeControlListProperty();

        @Override
        public final KMutableProperty0<TimeControl2> invoke(TimeControlSelectionDialog dialog) {
            return new SelectedListReference(TimeControlSelectionDialog.timeControlListViewOf(dialog));
        }

        SelectedTimeControlListProperty() {
            super(1);
        }
    }

    /**
     * Property reference whose receiver is the TimeControlListView. Reads and writes go straight
     * to the view's selection.
     */
    static final class SelectedListReference extends MutablePropertyReference0Impl {
        @Override
        public Object get() {
            return ((TimeControlListView) receiver).getSelectedTimeControl();
        }

        @Override
        public void set(Object value) {
            ((TimeControlListView) receiver).setTimeControl((TimeControl2) value);
        }

        SelectedListReference(Object receiver) {
            // The name and signature must match the list view's getSelectedTimeControlList getter.
            super(receiver, TimeControlListView.class, "selectedTimeControlList",
                    "getSelectedTimeControlList()Lcom/pelnoria/chesslib/TimeControlList;", 0);
        }
    }
}
