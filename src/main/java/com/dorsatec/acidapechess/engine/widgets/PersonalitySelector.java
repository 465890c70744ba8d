/*
 * Offers a two-step pick of an engine personality inside a switcher. The first page lists every
 * distinct tag, sorted, and clicking one fills the second page with the personalities carrying
 * that tag, sorted by name, and shows that page. Clicking a personality there hands it to the
 * selection callback, if one is set. applySelection switches back to the tag page, and both page
 * changes trigger the dismiss callback; hasSelection reports which page is displayed. Tags are
 * gathered once in the constructor, while each tag click filters the personalities list as it is
 * at that moment.
 */
package com.dorsatec.acidapechess.engine.widgets;

import app.ui.style.Style;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.LinearContainer;
import app.ui.widget.Screen;
import app.ui.widget.SelectableList;
import app.ui.widget.SwitcherModel;
import app.ui.widget.TextRenderer;
import com.pelnoria.apeapp.core.GenericFactory;
import com.pelnoria.apeapp.core.ModelHolder;
import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.MutableObservable2;
import com.dorsatec.acidapechess.engine.core.EnginePersonality;
import com.dorsatec.acidapechess.icons.ActionIcons;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * Switches between a list of all tags and a list of the personalities carrying the chosen tag.
 * Clicking a personality passes it to the selection callback.
 *
 * @param app
 * @param personalities
 *
 */
public final class PersonalitySelector extends LinearContainer {
    /** Invoked whenever the shown list changes. */
    private Function0<Unit> dismissCallback;
    private Function1<? super EnginePersonality, Unit> selectionCallback;
    private final List<EnginePersonality> personalities;
    private final EnginePersonality selected;
    private final SelectableList<String, TagItem> tagList;
    /**
     * Non-final because it is assigned after the tag list's click listener is created; the
     * listener reads it only on a click, by which time the constructor has set it.
     */
    private SelectableList<EnginePersonality, PersonalityItem> personalityList;
    private final SwitcherModel selectionState;

    public PersonalitySelector(
            App app,
            List<EnginePersonality> personalities,
            EnginePersonality selected
    ) {
        super(app);
        this.personalities = personalities;
        this.selected = selected;

        SwitcherModel switcher = ComponentFactory.createSwitcherModel(this);

        SelectableList<String, TagItem> tagList = new SelectableList<>(switcher.getApp(), TagItem.class);
        ArrayList<String> allTags = new ArrayList<>();
        for (EnginePersonality personality : personalities) {
            CollectionsKt.addAll(allTags, personality.getTags());
        }
        // distinct then sorted: tags ["fast", "solid"] and ["fast", "bold"] give ["bold", "fast",
        // "solid"], one row per tag in natural String order.
        tagList.setItems(CollectionsKt.sorted(CollectionsKt.distinct(allTags)));
        tagList.setItemClickListener((tag, item, position) -> {
            // Show the personalities carrying the clicked tag, sorted by name
            List<EnginePersonality> matching = new ArrayList<>();
            // Filters with exact String matching against each personality's tags, so a tag that no
            // personality carries yields an empty page.
            for (EnginePersonality personality : getPersonalities()) {
                if (personality.getTags().contains(tag)) {
                    matching.add(personality);
                }
            }
            // compareValues orders by name with null names first; sortedWith returns a new list,
            // leaving the personalities list unchanged.
            this.personalityList.setItems(
                    CollectionsKt.sortedWith(
                            matching,
                            (first, second) -> ComparisonsKt.compareValues(first.getName(), second.getName())
                    )
            );
            // Finds the personality page's index among the switcher's children instead of assuming
            // a fixed position; the dismiss callback runs only after the switch.
            switcher.setDisplayedChild(switcher.getChildren().indexOf(this.personalityList));
            runDismissCallback();
            return Unit.INSTANCE;
        });
        // switcher.add returns the added list, which is stored so applySelection can find its
        // index later.
        this.tagList = switcher.add(tagList);

        SelectableList<EnginePersonality, PersonalityItem> personalityList =
                new SelectableList<>(switcher.getApp(), PersonalityItem.class);
        // No page switch or dismiss happens here; the pick is reported only through the callback,
        // and with no callback set the click does nothing.
        personalityList.setItemClickListener((personality, item, position) -> {
            Function1<EnginePersonality, Unit> callback = getSelectionCallback();
            if (callback != null) {
                callback.invoke(personality);
            }
            return Unit.INSTANCE;
        });
        this.personalityList = switcher.add(personalityList);
        // The switcher is added to this container only after both pages are in place;
        // selectionState is the handle used to switch pages.
        this.selectionState = this.add(switcher);
    }

    /**
     * Reads the field once and skips the call when it is null, so page changes work whether or not
     * a dismiss callback was registered.
     */
    private void runDismissCallback() {
        Function0<Unit> callback = dismissCallback;
        if (callback != null) {
            callback.invoke();
        }
    }

    /** Whether the personality list is currently shown. */
    public boolean hasSelection() {
        // Compares the displayed child to personalityList with equals; true only from a tag click
        // until the next applySelection.
        return Intrinsics.areEqual(selectionState.getChildren().get(selectionState.getDisplayedChild()), personalityList);
    }

    @SuppressWarnings("unchecked")
    public Function1<EnginePersonality, Unit> getSelectionCallback() {
        // The cast narrows the wildcard parameter type so callers can invoke the callback with an
        // EnginePersonality; under erasure it performs no runtime check.
        return (Function1<EnginePersonality, Unit>) selectionCallback;
    }

    public List<EnginePersonality> getPersonalities() {
        return personalities;
    }

    /** Shows the tag list again. */
    public void applySelection() {
        // Calling this while the tag page is already shown still fires the dismiss callback.
        selectionState.setDisplayedChild(selectionState.getChildren().indexOf(tagList));
        runDismissCallback();
    }

    public void setDismissCallback(Function0<Unit> dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public void setSelectionCallback(Function1<? super EnginePersonality, Unit> selectionCallback) {
        this.selectionCallback = selectionCallback;
    }

    /**
     * An item to be used in a [SelectableList] to select a tag
     *
     * @param app The application the item belongs to.
     */
    public static final class TagItem extends LinearContainer implements ModelView<String> {
        /**
         * Holds the tag string; every model change re-runs the label binding below.
         */
        private final ModelHolder<String> tagValue = GenericFactory.create();

        public TagItem(App app) {
            super(app);
            setFillWidth(true);
            setGravityVerticalCenter();
            useHorizontalStyle();

            Screen header = ComponentFactory.createScreen(this);
            header.setExpanded(false);
            header.setImage(ActionIcons.INSTANCE.tag());
            this.add(header);

            TextRenderer tagText = ComponentFactory.createTextRenderer(this);
            tagText.setExpanded(false);
            BindingKt.subscribe(getObservable(), unit -> {
                tagText.setText(getModel());
                return Unit.INSTANCE;
            });
            this.add(tagText);
        }

        @Override public String getModel() { return tagValue.getModel(); }

        @Override public void setModel(String model) { tagValue.setModel(model); }

        @Override public MutableObservable<String> getObservable() { return tagValue.getObservable(); }
    }

    /**
     * An item to be used in a [SelectableList] to select a personality
     *
     * @param app The application the item belongs to.
     */
    public static final class PersonalityItem extends LinearContainer implements ModelView<EnginePersonality> {
        private final ModelHolder<EnginePersonality> itemValue = GenericFactory.create();

        public PersonalityItem(App app) {
            super(app);
            setFillWidth(true);

            TextRenderer name = ComponentFactory.createTextRenderer(this);
            name.addMoreImportantTitleStyle();
            BindingKt.subscribe(getObservable(), unit -> {
                // Reads the model without a null check, so it expects the observable to fire only
                // once a personality has been set.
                name.setText(getModel().getName());
                return Unit.INSTANCE;
            });
            this.add(name);

            TextRenderer description = ComponentFactory.createTextRenderer(this);
            description.getStyles().add(Style.Companion.getTextStyle());
            description.setExpanded(true);
            // The description is kept to a single line under the title-styled name.
            description.setSingleLine(true);
            BindingKt.subscribe(getObservable(), unit -> {
                description.setText(getModel().getDescription());
                return Unit.INSTANCE;
            });
            this.add(description);
        }

        @Override public EnginePersonality getModel() { return itemValue.getModel(); }

        @Override public void setModel(EnginePersonality model) { itemValue.setModel(model); }

        @Override public MutableObservable<EnginePersonality> getObservable() { return itemValue.getObservable(); }
    }
}
