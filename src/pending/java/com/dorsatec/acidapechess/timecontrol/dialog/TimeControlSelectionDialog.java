package com.dorsatec.acidapechess.timecontrol.dialog;

import com.pelnoria.apeapp.core.ReferenceDelegate;
import com.pelnoria.apeapp.core.ReferenceDelegates;
import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.appcommon.AppAccessorsKt;
import com.dorsatec.acidapechess.dialogs.HtmlDialog;
import com.dorsatec.acidapechess.icons.ActionIcons;
import com.dorsatec.acidapechess.timecontrol.TimeControlFactory;
import com.dorsatec.acidapechess.timecontrol.TimeControlListView;

import app.lib.chess.TimeControlList;
import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.ConfirmDialog;
import app.ui.widget.LabeledItem;
import app.ui.widget.LinearContainer;
import app.lib.ui.widget.Widget;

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
        this.setTitle(TextUtils2.unchanged("Select Time Control"));
        this.setWidth(ConfirmDialog.Companion.getDefaultWidth());
        this.setFocusContents(false);
        this.setScrollable(false);
        final ActionIcons appResources = ActionIcons.INSTANCE;
        this.addButton(appResources.getAddIcon(), TextUtils2.unchanged("ADD"), dialog -> {
            AppAccessorsKt.getController(this).addTimeControl();
            return Unit.INSTANCE;
        });
        this.addButton(appResources.getCancelIcon(), TextUtils2.unchanged("CANCEL"), dialog -> {
            this.cancel();
            return Unit.INSTANCE;
        });
        final LinearContainer linearContainer = ComponentFactory.createLinearContainer(this);
        linearContainer.setMatchWidth();
        linearContainer.setCentered();
        final TimeControlListView timeControlList = TimeControlFactory.createTimeControlList(linearContainer);
        timeControlList.setMultiSelect(true);
        // checking an entry confirms the dialog
        timeControlList.setCheckedListener((selected, checked) -> {
            // Unchecking an entry is ignored. Only checking confirms the dialog.
            if (checked) {
                this.confirm();
            }
            return Unit.INSTANCE;
        });
        this.timeControlListView = linearContainer.add(timeControlList);
        ComponentFactory.layoutVertical(linearContainer);
        final LabeledItem labeledItem = ComponentFactory.createLabeledItem(linearContainer);
        labeledItem.setClickable(true);
        labeledItem.setImage(appResources.getRestoreIcon());
        labeledItem.setText(TextUtils2.unchanged("RESTORE DEFAULT"));
        labeledItem.setClickAction(new Function1<Widget, Unit>() {
            @Override
            public Unit invoke(Widget it) {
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
        this.setContents(linearContainer);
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

    public final TimeControlList getSelectedTimeControlList() {
        return (TimeControlList) this.selectedList.getValue(this, TimeControlSelectionDialog.delegates[0]);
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

    public final void setSelectedTimeControlList(final TimeControlList timeControl) {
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
            return ((LabeledItem) receiver).getEnabled();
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
    static final class SelectedTimeControlListProperty extends Lambda<KMutableProperty0<TimeControlList>>
            implements Function1<TimeControlSelectionDialog, KMutableProperty0<TimeControlList>> {
        public static final SelectedTimeControlListProperty INSTANCE = new SelectedTimeControlListProperty();

        @Override
        public final KMutableProperty0<TimeControlList> invoke(TimeControlSelectionDialog dialog) {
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
            return ((TimeControlListView) receiver).getSelectedTimeControlList();
        }

        @Override
        public void set(Object value) {
            ((TimeControlListView) receiver).setSelectedTimeControlList((TimeControlList) value);
        }

        SelectedListReference(Object receiver) {
            // The name and signature must match the list view's getSelectedTimeControlList getter.
            super(receiver, TimeControlListView.class, "selectedTimeControlList",
                    "getSelectedTimeControlList()Lcom/pelnoria/chesslib/TimeControlList;", 0);
        }
    }
}
