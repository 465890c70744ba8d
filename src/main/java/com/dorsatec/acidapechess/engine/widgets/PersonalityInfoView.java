/*
 * Shows the selected engine personality's name and, when it has tags, its comma-separated tags in
 * a padded, centred column. Clicking the view opens a chooser dialog over the personalities list.
 * The selection lives in a model holder whose observable drives both text subscriptions, so
 * setModel refreshes both texts, whether a caller or the dialog's confirm handler calls it.
 * setPersonalities only changes what the next dialog offers and leaves the current model
 * untouched.
 */
package com.dorsatec.acidapechess.engine.widgets;

import app.ui.style.Style;
import app.ui.widget.LayoutFlags;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.ContainerWrapper;
import app.ui.widget.LinearContainer;
import app.ui.widget.TextRenderer;
import com.pelnoria.apeapp.core.GenericFactory;
import com.pelnoria.apeapp.core.ModelHolder;
import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.MutableObservable2;
import com.dorsatec.acidapechess.engine.core.EnginePersonality;
import com.dorsatec.acidapechess.personality.dialog.EnginePersonalityDialog;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import java.util.List;

public final class PersonalityInfoView extends ContainerWrapper implements ModelView<EnginePersonality> {
    /**
     * Holds the current personality; null means nothing is selected, and both subscriptions then
     * pass null text.
     */
    private final ModelHolder<EnginePersonality> personalityValue = GenericFactory.create();
    /**
     * Starts empty, so a click before setPersonalities opens a dialog with no entries.
     */
    private List<EnginePersonality> personalities = CollectionsKt.emptyList();

    public PersonalityInfoView(App app) {
        super(app);
        setFillWidth(true);
        setInteractive(true);

        LinearContainer infoSection = ComponentFactory.createLinearContainer(this);
        infoSection.getStyles().add(Style.Companion.getPadded());

        TextRenderer nameText = ComponentFactory.createTextRenderer(infoSection);
        nameText.setTextGravity(LayoutFlags.INSTANCE.getCenterHorizontal() | LayoutFlags.INSTANCE.getCenterVertical());
        nameText.addMoreImportantTitleStyle();
        nameText.setExpanded(true);
        // Runs each time the model observable fires; the notification value is ignored and the
        // current model is read instead.
        BindingKt.subscribe(getObservable(), unit -> {
            EnginePersonality personality = getModel();
            nameText.setText(personality != null ? personality.getName() : null);
            return Unit.INSTANCE;
        });
        infoSection.add(nameText);

        TextRenderer tagsText = ComponentFactory.createTextRenderer(infoSection);
        tagsText.setTextGravity(LayoutFlags.INSTANCE.getCenterHorizontal() | LayoutFlags.INSTANCE.getCenterVertical());
        tagsText.getStyles().add(Style.Companion.getTextStyle());
        tagsText.setExpanded(true);
        BindingKt.subscribe(getObservable(), unit -> {
            EnginePersonality personality = getModel();
            List<String> tags = personality != null ? personality.getTags() : null;
            // Limit -1 means no truncation, so every tag is joined with ", " and the "..." marker
            // is never used; tags ["aggressive", "fast"] give "aggressive, fast".
            tagsText.setText(
                    tags == null || tags.isEmpty()
                            ? null
                            : CollectionsKt.joinToString(
                                    tags,
                                    ", ", "", "", -1, "...", null));
            // Hidden for a null personality, null tags or an empty list, so an empty tags line
            // takes no space.
            tagsText.setVisible(tags != null && !tags.isEmpty());
            return Unit.INSTANCE;
        });
        infoSection.add(tagsText);

        add(infoSection);
        setOnClick(widget -> {
            // A new dialog is built on each click from the list held at click time.
            EnginePersonalityDialog dialog = new EnginePersonalityDialog(
                    app,
                    getPersonalities()
            );
            dialog.setOnConfirm(closedDialog -> {
                // Whatever the dialog reports as clicked becomes the model, which re-runs both
                // subscriptions.
                setModel(dialog.getClickedPersonality());
                return Unit.INSTANCE;
            });
            dialog.show();
            return Unit.INSTANCE;
        });
    }

    public List<EnginePersonality> getPersonalities() {
        return personalities;
    }

    public void setPersonalities(List<EnginePersonality> personalities) {
        this.personalities = personalities;
    }

    @Override public EnginePersonality getModel() { return personalityValue.getModel(); }

    @Override public void setModel(EnginePersonality model) { personalityValue.setModel(model); }

    @Override public MutableObservable<EnginePersonality> getObservable() {
        return personalityValue.getObservable();
    }

}
