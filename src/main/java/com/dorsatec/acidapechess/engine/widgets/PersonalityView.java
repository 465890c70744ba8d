/*
 * Shows a status label above a position selector for choosing one engine personality out of the
 * model's list. The model holds the list, an optional kind label and the selected personality.
 * Every model change runs PersonalityViewUpdater, which sets the selector's range and position and
 * redraws the label. A user move of the selector redraws the label and sets updatePending. The
 * item-selected callback then writes the personality at the selector's position into the model,
 * while an item click clears the flag first so no write follows. Because the write goes through
 * setModel, it also triggers the updater again.
 */
package com.dorsatec.acidapechess.engine.widgets;

import com.pelnoria.apeapp.core.GenericFactory;
import com.pelnoria.apeapp.core.ModelHolder;
import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.MutableObservable2;
import com.dorsatec.acidapechess.engine.core.EnginePersonality;

import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.LinearContainer;
import app.ui.widget.StyledTextView;
import app.ui.widget.TextRenderer;
import app.ui.widget.ThumbColorView;
import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.List;

public final class PersonalityView extends LinearContainer implements ModelView<PersonalityView.PersonalityModel> {
    /**
     * Holds the current model; getModel, setModel and getObservable delegate to it, and the
     * updater reads the model back from this view.
     */
    private final ModelHolder<PersonalityView.PersonalityModel> state = GenericFactory.create();
    // Set by a user change of the spinner; the selection is written to the model afterwards.
    private boolean updatePending;
    /**
     * Kept so updateStatusText can read the current position, and so the updater, which holds the
     * same widget, can set its range and level.
     */
    private final ThumbColorView personalitySpinner;
    /**
     * The label whose text updateStatusText rewrites.
     */
    private final TextRenderer statusLabel;

    public PersonalityView(App app) {
        super(app);
        TextRenderer label = ComponentFactory.createTextRenderer(this);
        // The label's enabled state follows this view's, and the selector's is bound the same way
        // below.
        BindingKt.bindOneWay(label.getEnabledChanged(), this.getEnabledChanged());
        this.statusLabel = this.add(label);
        final ThumbColorView spinner = ComponentFactory.createThumbColorView(this);
        BindingKt.bindOneWay(spinner.getEnabledChanged(), this.getEnabledChanged());
        spinner.setEnabled(true);
        // Subscribing here means each model change, including the write made in the selection
        // handler, resets the selector's range and level and redraws the label.
        BindingKt.subscribe(this.getObservable(), new PersonalityViewUpdater(spinner, this));
        spinner.setOnCheckedChange(new Function3<ThumbColorView, Integer, Boolean, Unit>() {
            public final void handleChange(ThumbColorView widget, int progress, boolean fromUser) {
                // The label is redrawn on every position change, so it names the personality at
                // the new position even before the model is written.
                PersonalityView.refreshStatusText(PersonalityView.this);
                // Changes reported with fromUser false leave the flag as it is, so they never
                // cause a model write by themselves.
                if (fromUser) {
                    PersonalityView.setUpdatePending(PersonalityView.this, true);
                }
            }

            @Override
            public Unit invoke(ThumbColorView widget, Integer progress, Boolean fromUser) {
                this.handleChange(widget, progress.intValue(), fromUser);
                return Unit.INSTANCE;
            }
        });
        spinner.setOnItemClick(new Function1<ThumbColorView, Unit>() {
            public final void handleClick(ThumbColorView widget) {
                // Clearing the flag here stops the next item-selected callback from writing to the
                // model.
                PersonalityView.setUpdatePending(PersonalityView.this, false);
            }

            @Override
            public Unit invoke(ThumbColorView widget) {
                this.handleClick(widget);
                return Unit.INSTANCE;
            }
        });
        spinner.setOnItemSelected(new Function1<ThumbColorView, Unit>() {
            public final void handleLoad(ThumbColorView widget) {
                if (PersonalityView.isUpdatePending(PersonalityView.this)) {
                    PersonalityView view = PersonalityView.this;
                    // Mask 3 keeps the list and kind and replaces only the personality; a position
                    // outside the list, such as 5 in a list of 3, stores null.
                    view.setModel(PersonalityModel.copy$default(view.getModel(), null, null, CollectionsKt.getOrNull(PersonalityView.this.getModel().getPersonalities(), spinner.getPosition()), 3, null));
                }
            }

            @Override
            public Unit invoke(ThumbColorView widget) {
                this.handleLoad(widget);
                return Unit.INSTANCE;
            }
        });
        this.personalitySpinner = this.add(spinner);
    }

    /**
     * These static accessors let the anonymous handlers and PersonalityViewUpdater reach the
     * private flag and the private status update.
     */
    public static final boolean isUpdatePending(PersonalityView view) {
        return view.updatePending;
    }

    public static final void setUpdatePending(PersonalityView view, boolean updatePending) {
        view.updatePending = updatePending;
    }

    public static final void refreshStatusText(PersonalityView view) {
        view.updateStatusText();
    }

    /**
     * The text comes from the selector's position, not from the model's stored personality: with
     * no kind it reads "Personality: X", and with a position outside the list String.format prints
     * "Personality: null".
     */
    private final void updateStatusText() {
        int pos = this.personalitySpinner.getPosition();
        EnginePersonality personality = CollectionsKt.getOrNull(this.getModel().getPersonalities(), pos);
        StyledTextView label = this.statusLabel;
        String format = TextUtils2.unchanged("%s: %s");
        Object[] args = new Object[2];
        String kind = this.getModel().getPersonalityKind();
        args[0] = kind == null ? TextUtils2.unchanged("Personality") : kind;
        args[1] = personality != null ? personality.getName() : null;
        label.setText(String.format(format, Arrays.copyOf(args, 2)));
    }

    @Override
    public PersonalityView.PersonalityModel getModel() {
        return this.state.getModel();
    }

    @Override
    public void setModel(PersonalityView.PersonalityModel value) {
        this.state.setModel(value);
    }

    @Override
    public MutableObservable<PersonalityView.PersonalityModel> getObservable() {
        return this.state.getObservable();
    }

    /**
     * Immutable triple of choices, kind label and selection; the selection is either null or an
     * element of the list, and PersonalityViewUpdater throws otherwise.
     */
    public static final class PersonalityModel {
        private final List<EnginePersonality> personalities;
        private final String personalityKind;
        private final EnginePersonality personality;

        public final List<EnginePersonality> getPersonalities() {
            return this.personalities;
        }

        public final String getPersonalityKind() {
            return this.personalityKind;
        }

        public final EnginePersonality getPersonality() {
            return this.personality;
        }

        public PersonalityModel(List<EnginePersonality> personalities, String personalityKind, EnginePersonality personality) {
            this.personalities = personalities;
            this.personalityKind = personalityKind;
            this.personality = personality;
        }

        public final PersonalityModel copy(List<EnginePersonality> personalities, String personalityKind, EnginePersonality personality) {
            return new PersonalityModel(personalities, personalityKind, personality);
        }

        // Each set bit of the mask keeps the current value of that field instead of the argument.
        public static PersonalityModel copy$default(PersonalityModel model, List personalities, String personalityKind, EnginePersonality personality, int mask, Object unused) {
            return model.copy((mask & 1) != 0 ? model.personalities : personalities, (mask & 2) != 0 ? model.personalityKind : personalityKind, (mask & 4) != 0 ? model.personality : personality);
        }

        @Override
        public int hashCode() {
            // Uses the same multiply-by-31 scheme, ((list * 31) + kind) * 31 + personality, with a
            // null kind or personality adding 0.
            int listHash = this.personalities.hashCode() * 31;
            String kind = this.personalityKind;
            int kindHash = ((kind != null ? kind.hashCode() : 0) + listHash) * 31;
            EnginePersonality current = this.personality;
            return kindHash + (current != null ? current.hashCode() : 0);
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof PersonalityView.PersonalityModel) {
                    PersonalityView.PersonalityModel model = (PersonalityView.PersonalityModel) other;
                    // areEqual counts two nulls as equal, so models with equal lists and null kind
                    // and personality compare equal.
                    if (Intrinsics.areEqual(this.personalities, model.personalities) && Intrinsics.areEqual(this.personalityKind, model.personalityKind) && Intrinsics.areEqual(this.personality, model.personality)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public String toString() {
            // Null fields print as "null", for example Model(personalities=[],
            // personalityKind=null, personality=null).
            return "Model(personalities=" + this.personalities + ", personalityKind=" + this.personalityKind + ", personality=" + this.personality + ")";
        }
    }
}
