package com.dorsatec.acidapechess.dialogs;

import com.pelnoria.apeapp.core.ReferenceDelegate;
import com.pelnoria.apeapp.core.ReferenceDelegates;
import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.Country;
import com.dorsatec.acidapechess.icons.ActionIcons;
import com.dorsatec.acidapechess.picker.CountryList;
import com.dorsatec.acidapechess.picker.ViewFactoriesKt;

import app.ui.widget.App;
import app.ui.widget.ConfirmDialog;
import app.ui.widget.ModelContainer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.reflect.KProperty;

/**
 * A dialog that allows a chess federation to be selected
 */
public final class ChessFederationDialog extends ConfirmDialog {
    /**
     * Property metadata passed to federationDelegate. Entry 0 is the only one, and both the getter
     * and the setter use it.
     */
    static final KProperty[] PROPERTY_DELEGATES = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(ChessFederationDialog.class, "selectedChessFederation",
            "getSelectedChessFederation()Lcom/dorsatec/acidapechess/Country;", 0))};
    /**
     * The selection is not stored in this dialog. SelectedFederationAccessor routes reads and
     * writes to the country list held in searchField.
     */
    private final ReferenceDelegate federationDelegate = ReferenceDelegates.create(this, SelectedFederationAccessor.INSTANCE);
    private final CountryList searchField;

    public ChessFederationDialog(App app, String title) {
        super(app);
        setMessage(title);
        setWidth(ConfirmDialog.computeWidth(app));
        setFocusContents(false);
        setScrollable(false);
        // The standard buttons are added before the extra CLEAR button.
        setButtonType(ConfirmDialog.ButtonType.CANCEL_OK);
        // Clearing sets the selection to null and confirms at once, without a separate OK.
        class ClearAction extends Lambda implements Function1 {
            public final void apply(ConfirmDialog dialog) {
                setSelectedChessFederation(null);
                confirm();
            }

            @Override
            public Object invoke(Object o) {
                apply((ConfirmDialog) o);
                return Unit.INSTANCE;
            }

            ClearAction() {
                super(1);
            }
        }
        createButton(ActionIcons.INSTANCE.getClearIcon(), TextUtils2.unchanged("CLEAR"), new ClearAction());
        ModelContainer m = ViewFactoriesKt.countryList(this);
        m.setContentDescription(TextUtils2.unchanged("Chess federation search entry"));
        class SearchChanged extends Lambda implements Function2 {
            /**
             * Only a change flagged by the list confirms. Any other selection callback leaves the
             * dialog open.
             */
            public final void apply(Country federation, boolean changed) {
                if (changed)
                    confirm();
            }

            @Override
            public Object invoke(Object o, Object o1) {
                apply((Country) o, (Boolean) o1);
                return Unit.INSTANCE;
            }

            SearchChanged() {
                super(2);
            }

        }
        m.setCheckedListener(new SearchChanged());
        // The list becomes the backing store for getSelectedChessFederation and
        // setSelectedChessFederation.
        this.searchField = (CountryList) add(m);
    }

    /**
     * Static accessor used by SelectedFederationAccessor to reach the private list.
     */
    public static final CountryList getSearchField(ChessFederationDialog dialog) {
        return dialog.searchField;
    }

    /**
     * Gets and sets the field for this dialog, which indicates the selected federation
     * (or null if none)
     */
    public final Country getSelectedChessFederation() {
        return (Country) this.federationDelegate.getValue(this, PROPERTY_DELEGATES[0]);
    }

    public final void setSelectedChessFederation(Country federation) {
        this.federationDelegate.setValue(this, PROPERTY_DELEGATES[0], federation);
    }

}
