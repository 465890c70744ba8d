/*
 * Pairs a three-em text field with a stepper over a fixed list of entries; committing a stepper
 * value copies that entry, trimmed, into the text field, which holds the panel's value. The field
 * can also be edited directly, and setSelectedEntry moves both controls together. A delegate
 * exposes the field's content description as a writable property.
 */
package com.dorsatec.acidapechess.picker;

import com.pelnoria.apeapp.core.ReferenceDelegate;
import com.pelnoria.apeapp.core.ReferenceDelegates;
import com.dorsatec.acidapechess.style.SettingsStyleKeys;

import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.LinearContainer;
import app.ui.widget.Stepper;
import app.ui.widget.TextField;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.MutablePropertyReference1Impl;

import java.util.List;
import java.util.Locale;

public final class EntryPanel extends LinearContainer {
    public EntryPanel(final App app_) {
        super(app_);
        useHorizontalStyle();

        final TextField textField = ComponentFactory.createTextField(this);
        textField.setMinEms(3);
        textField.setMaxEms(3);
        textField.setGravityVerticalCenter();
        descriptionField = add(textField);

        Stepper stepper = ComponentFactory.createStepper(this);
        stepper.getStyles().add(SettingsStyleKeys.INSTANCE.getChessTitlePicker());
        stepper.setGravityVerticalCenter();
        stepper.setMinValue(0);
        // A range of 0 to the list's last index keeps EntryLabelProvider's get(index) in bounds
        // for every value the stepper can show.
        stepper.setMaxValue(kotlin.collections.CollectionsKt.getLastIndex(getEntries()));
        stepper.setValueFormatter(EntryLabelProvider.INSTANCE);
        stepper.setOnValueCommitted(() -> {
			// Because of the trim, an entry made only of spaces lands as empty text, which
			// getSelectedEntry then reports as null.
			getDescriptionField(EntryPanel.this).setText((String)kotlin.text.StringsKt.trim((String)getEntries().get(stepper.getValue())).toString());
			return kotlin.Unit.INSTANCE;
        });
        dropdown = add(stepper);
    }

    public String getSelectedEntry() {
        String result = descriptionField.getText();
        // Null and empty text both mean no selection, so callers handle a single null case.
        return result != null ? (result.length() == 0 ? null : result) : null;
    }

    public void setDescriptionText(String value) {
        // PROPERTIES[0] only describes the property to the delegate; the value itself reaches the
        // description field through DescriptionTextProperty.
        contentDescriptionDelegate.setValue(this, PROPERTIES[0], value);
    }

    public void setSelectedEntry(String text) {
        // The lookup upper-cases in the US locale, so mixed-case input still finds its entry;
        // unknown text gives indexOf -1, raised to 0 by max, and null also gives 0, while the
        // field receives the text unchanged.
        dropdown.setValue((int)(text != null ? Math.max(0, entries.indexOf(text.toUpperCase(Locale.US))) : 0));
        descriptionField.setText(text);
    }

    public static TextField getDescriptionField(EntryPanel panel) {
        return panel.descriptionField;
    }

    public static final class EntryPanelCompanion {
        private EntryPanelCompanion() {
        }

        public EntryPanelCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final EntryPanelCompanion Companion = new EntryPanelCompanion(null);
    private static final List<String> entries = kotlin.collections.CollectionsKt.listOf(new String[]{"  ", "", "", "", ""});

    public static List<String> getEntries() {
        return entries;
    }

    private final Stepper dropdown;
    private final TextField descriptionField;

    private final ReferenceDelegate contentDescriptionDelegate = ReferenceDelegates.create(this, DescriptionTextProperty.INSTANCE);

    static final kotlin.reflect.KProperty[] PROPERTIES = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(EntryPanel.class, "entryContentDescription", "getEntryContentDescription()Ljava/lang/String;", 0))};

}
