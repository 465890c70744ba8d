/*
 * Subscriber that mirrors the picker's model onto the indicator: the maximum becomes the last
 * index of the list, and the level becomes the selected personality's position in it.
 */
package com.dorsatec.acidapechess.engine.widgets;

import app.ui.widget.ColorWidget;

import com.dorsatec.acidapechess.engine.core.EnginePersonality;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Sets the indicator's range and selected index from the model. */
final class PersonalitySelectionUpdater extends Lambda implements Function1 {
    final ColorWidget indicator;
    final PersonalityPicker picker;

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object p1) {
        this.updateSelection((Unit) p1);
        return Unit.INSTANCE;
    }

    public final void updateSelection(Unit it) {
        ColorWidget rangeWidget = this.indicator;
        boolean empty = this.picker.getModel().getPersonalities().isEmpty();
        int index = 0;
        // getLastIndex returns -1 for an empty list, so the empty case is mapped to 0. Example:
        // three personalities set the maximum to 2.
        rangeWidget.setMax(empty ? 0 : CollectionsKt.getLastIndex(this.picker.getModel().getPersonalities()));
        final EnginePersonality personality = this.picker.getModel().getPersonality();
        ColorWidget selectionWidget = this.indicator;
        // With no selection the level stays 0. A selection that is not in the list throws
        // IllegalStateException, so the model's personality must be one of its personalities.
        if (personality != null) {
            int found = CollectionsKt.indexOf(this.picker.getModel().getPersonalities(), this.picker.getModel().getPersonality());
            if (found == -1) {
                throw new IllegalStateException("Check failed.");
            }
            index = found;
        }
        selectionWidget.setLevel(index);
    }

    PersonalitySelectionUpdater(ColorWidget indicator, PersonalityPicker picker) {
        super(1);
        this.indicator = indicator;
        this.picker = picker;
    }
}
