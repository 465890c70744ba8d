/*
 * A settings row that shows the label of the chosen value and lets the user change it through a
 * selection dialog. A click builds one dialog option per item and preselects the option whose key
 * equals the current selection. On a pick, SelectionChangeListener maps the key back to an item
 * and calls setSelection. setSelection is the single path that updates the shown label and fires
 * both the settings notify callback and onSelectionChanged, and it also backs the
 * ObservableSetting value.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.util.AttributeSet;

import com.pelnoria.apeapp.core.storage.ObservableSetting;
import com.dorsatec.acidapechess.core.AppAccessorsKt;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ChoicePreference extends IconTextView implements ObservableSetting<String> {
    private String dialogTitle;
    /**
     * Starts empty; the shown label is refreshed only in setSelection, so set the items before the
     * selection or a value added later keeps a blank label.
     */
    private List<ChoiceItem> items;
    private Function1<? super String, Unit> onSelectionChanged;
    /**
     * May hold a value that matches no item; it is still stored and reported, only the label is
     * cleared.
     */
    private String selection;
    private Function0<Unit> settingsValueNotifyCallback;

    public static final class ChoiceItem {
        private final String label;
        private final String value;

        public ChoiceItem(String str, String str2) {
            this.value = str;
            this.label = str2;
        }

        public final String getLabel() {
            return this.label;
        }

        public final String getValue() {
            return this.value;
        }
    }

    public ChoicePreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.items = CollectionsKt.emptyList();
        this.dialogTitle = AppAccessorsKt.getStringById(2131624314);
        ViewBuildersKt.withPaddingEnd(this);
        ViewHelper.withClickListener(this, new Function1<ChoicePreference, Unit>() {
            @Override
            public Unit invoke(ChoicePreference view) {
                List<ChoiceItem> items = getItems();
                ArrayList<SelectionDialog.Option> options = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
                for (ChoiceItem item : items) {
                    options.add(new SelectionDialog.Option(item.getValue(), item.getLabel()));
                }
                SelectionDialog dialog = SelectionDialogExtensionsKt.withItems(new SelectionDialog(context, getDialogTitle()), options);
                // preselect the option matching the current selection, if any
                SelectionDialog.Option selected = null;
                // The first match wins; with no match selected stays null and is passed on as is.
                for (SelectionDialog.Option option : options) {
                    if (Intrinsics.areEqual(option.getKey(), getSelection())) {
                        selected = option;
                        break;
                    }
                }
                SelectionDialogExtensionsKt.withListener(SelectionDialogExtensionsKt.withItem(dialog, selected), new SelectionChangeListener(ChoicePreference.this)).show();
                return Unit.INSTANCE;
            }
        });
    }

    public ChoicePreference(Context context, AttributeSet attributeSet, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask replaces attributeSet with null, e.g. mask 2 gives a null set while mask 0
        // keeps the given one.
        this(context, (mask & 2) != 0 ? null : attributeSet);
    }

    /**
     * Static accessor that lets SelectionChangeListener reach the private lookup.
     */
    public static final ChoiceItem findItem(ChoicePreference choicePreference, String str) {
        return choicePreference.findItemByValue(str);
    }

    /**
     * Linear scan returning the first item whose value equals str, or null when none does; with
     * duplicate values only the first is ever found.
     */
    private final ChoiceItem findItemByValue(String str) {
        Object obj;
        Iterator<ChoiceItem> it = this.items.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            if (Intrinsics.areEqual(((ChoiceItem) obj).getValue(), str)) {
                break;
            }
        }
        return (ChoiceItem) obj;
    }

    public final String getDialogTitle() {
        return this.dialogTitle;
    }

    public final List<ChoiceItem> getItems() {
        return this.items;
    }

    public final String getSelection() {
        return this.selection;
    }

    public Function0<Unit> getSettingsValueNotify() {
        return this.settingsValueNotifyCallback;
    }

    public final void setOnSelectionChanged(Function1<? super String, Unit> lVar) {
        this.onSelectionChanged = lVar;
    }

    public final void setDialogTitle(String str) {
        this.dialogTitle = str;
    }

    public final void setItems(List<ChoiceItem> list) {
        this.items = list;
    }

    public final void setSelection(String str) {
        ChoiceItem findItemByValue;
        this.selection = str;
        if (str == null) {
            findItemByValue = null;
        } else {
            findItemByValue = findItemByValue(str);
        }
        // With no match, or a null selection, the text is set to null, so the row shows no label.
        setText(findItemByValue == null ? null : findItemByValue.getLabel());
        // Callbacks run after the label is updated, settings notify first and onSelectionChanged
        // second, and both fire even when the new value equals the old one.
        Function0<Unit> settingsValueNotify = getSettingsValueNotify();
        if (settingsValueNotify != null) {
            settingsValueNotify.invoke();
        }
        Function1<? super String, Unit> lVar = this.onSelectionChanged;
        if (lVar != null) {
            lVar.invoke(str);
        }
    }

    @Override
    public void setSettingsValueNotify(Function0<Unit> aVar) {
        this.settingsValueNotifyCallback = aVar;
    }

    @Override
    public void setSettingsValue(String str) {
        setSelection(str);
    }

    @Override
    public String getSettingsValue() {
        String str = this.selection;
        // A null selection is reported to the settings layer as an empty string, so reading after
        // setSettingsValue(null) gives "" rather than null.
        return str == null ? "" : str;
    }
}
