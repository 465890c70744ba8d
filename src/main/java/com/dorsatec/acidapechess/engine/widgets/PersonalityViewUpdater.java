/*
 * Subscribed by PersonalityView to its own model observable. On each change it sets the selector's
 * maximum to the list's last index and moves its level to the index of the selected personality,
 * or to 0 when there is none. It then redraws the view's status label, so the label matches the
 * new position.
 */
package com.dorsatec.acidapechess.engine.widgets;

import com.dorsatec.acidapechess.engine.core.EnginePersonality;

import app.ui.widget.ColorWidget;
import app.ui.widget.ThumbColorView;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Keeps the spinner's range and position in step with the model.
final class PersonalityViewUpdater extends Lambda implements Function1 {
    /**
     * The same selector widget that PersonalityView adds, passed in so the updater can set its
     * range and level.
     */
    final ThumbColorView spinner;
    final PersonalityView view;

    @Override
    public Object invoke(Object value) {
        this.syncControls((Unit) value);
        return Unit.INSTANCE;
    }

    public final void syncControls(Unit value) {
        ColorWidget rangeWidget = this.spinner;
        boolean empty = this.view.getModel().getPersonalities().isEmpty();
        int level = 0;
        // An empty list gives a maximum of 0, the same as a one-element list; a list of 4 gives 3.
        rangeWidget.setMax(empty ? 0 : CollectionsKt.getLastIndex(this.view.getModel().getPersonalities()));
        EnginePersonality personality = this.view.getModel().getPersonality();
        ColorWidget levelWidget = this.spinner;
        if (personality != null) {
            // indexOf matches by equals and returns the first match, so with duplicate entries the
            // level moves to the earliest one.
            int index = CollectionsKt.indexOf(this.view.getModel().getPersonalities(), this.view.getModel().getPersonality());
            boolean found = index != -1;
            // A selected personality that is not in the list throws IllegalStateException with
            // "Check failed.", before any level or label change is made.
            if (!found) {
                throw new IllegalStateException("Check failed.".toString());
            }
            level = index;
        }

        levelWidget.setLevel(level);
        // The label is redrawn after the level is set, because updateStatusText reads the
        // selector's position.
        PersonalityView.refreshStatusText(this.view);
    }

    PersonalityViewUpdater(ThumbColorView spinner, PersonalityView view) {
        super(1);
        this.spinner = spinner;
        this.view = view;
    }
}
