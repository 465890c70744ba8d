/*
 * Stateless shared factory that builds the content-description accessor for a TimeControlView's
 * settings LabeledItem, fetched through timeControlPickerOf, for ReferenceDelegates.create.
 */
package com.dorsatec.acidapechess.timecontrol;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KMutableProperty0;

final class SettingsDescriptionProperty extends Lambda<KMutableProperty0<String>> implements Function1<TimeControlView, KMutableProperty0<String>> {
    public static final SettingsDescriptionProperty INSTANCE = new SettingsDescriptionProperty();


    @Override
    public final KMutableProperty0<String> invoke(TimeControlView $this$ReferenceDelegates_create) {
        // Targets the LabeledItem rather than the TimeControlPicker that the other description
        // factories use.
        return new SettingsDescriptionAccessor(TimeControlView.timeControlPickerOf($this$ReferenceDelegates_create));
    }

    SettingsDescriptionProperty() {
        super(1);
    }
}
