/*
 * Listener the ChoicePreference dialog calls with the picked option; it finds the item whose value
 * equals the option key and passes that value to setSelection, or null when no item matches, which
 * clears the selection.
 */
package com.dorsatec.acidapechess;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SelectionChangeListener extends Lambda implements Function1 {
    final ChoicePreference choicePreference;

    SelectionChangeListener(ChoicePreference choicePreference) {
        super(1);
        this.choicePreference = choicePreference;
    }

    @Override
    public Object invoke(Object obj) {
        invoke((SelectionDialog.Option) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(SelectionDialog.Option option) {
        ChoicePreference choicePreference = this.choicePreference;
        ChoicePreference.ChoiceItem findItem = ChoicePreference.findItem(choicePreference, option.getKey());
        choicePreference.setSelection(findItem != null ? findItem.getValue() : null);
    }
}
