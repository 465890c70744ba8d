/*
 * Subscriber that rewrites the picker's label from the current model, showing the personality kind
 * in lower case or a fallback word.
 */
package com.dorsatec.acidapechess.engine.widgets;

import app.ui.widget.StyledTextView;
import app.ui.widget.TextRenderer;

import com.pelnoria.apeapp.core.TextUtils2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Sets the personality kind label from the model. */
final class PersonalityNameUpdater extends Lambda implements Function1 {
    final TextRenderer label;
    final PersonalityPicker picker;

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object p1) {
        this.updateName((Unit) p1);
        return Unit.INSTANCE;
    }

    /**
     * The Unit argument carries nothing; the text is read from the picker's model at call time.
     */
    public final void updateName(Unit it) {
        StyledTextView styledTextView = this.label;
        String personalityKind = this.picker.getModel().getPersonalityKind();
        // Lowercasing with the US locale keeps the result independent of the device language, for
        // example the Turkish dotless i.
        String text = (personalityKind != null)
                ? personalityKind.toLowerCase(TextUtils2.getUsLocale())
                : null;
        // When the model has no kind, the label falls back to the text personality.
        if (text == null) {
            text = TextUtils2.unchanged("personality");
        }
        styledTextView.setText(text);
    }

    PersonalityNameUpdater(TextRenderer label, PersonalityPicker picker) {
        super(1);
        this.label = label;
        this.picker = picker;
    }
}
