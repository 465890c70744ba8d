/*
 * Renders the selected engine personality as a horizontal row: an expand icon beside a column
 * holding a header line (tags, a " / " separator and the name) and the description below it. Every
 * text is bound to the model observable, so setModel updates all four text widgets, whether a
 * caller or the dialog opened on click calls it. The row is kept in content, and setButtonGravity
 * sends gravity changes to it through an observable delegate backed by GravityAccessor.
 * setPersonalities only affects dialogs opened later.
 */
package com.dorsatec.acidapechess.engine.widgets;

import app.ui.style.Style;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.ContainerWrapper;
import app.ui.widget.LinearContainer;
import app.ui.widget.Screen;
import app.ui.widget.TextRenderer;
import app.ui.style.DelegateFactory;
import app.ui.style.ObservableDelegate;
import com.pelnoria.apeapp.core.GenericFactory;
import com.pelnoria.apeapp.core.ModelHolder;
import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.MutableObservable2;
import com.dorsatec.acidapechess.engine.core.EnginePersonality;
import com.dorsatec.acidapechess.icons.ActionIcons;
import com.dorsatec.acidapechess.personality.dialog.EnginePersonalityDialog;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.List;

/**
 * Clickable panel that shows the tags, name and description of the selected
 * [EnginePersonality]. Clicking it opens an [EnginePersonalityDialog]
 * to choose another personality from [personalities].
 */
public final class PersonalityPanel2 extends ContainerWrapper implements ModelView<EnginePersonality> {
    /**
     * Property metadata for buttonGravity, passed with each write so the delegate knows which
     * property is changing; index 0 is the only entry.
     */
    static final KProperty<Object>[] delegatedProperties = new KProperty[]{
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(PersonalityPanel2.class, "buttonGravity", "getButtonGravity()I", 0))
    };

    private final ModelHolder<EnginePersonality> personality = GenericFactory.create();
    private List<EnginePersonality> personalities = CollectionsKt.emptyList();
    /**
     * The row returned by add; it is the receiver whose gravity the delegate reads and writes.
     */
    private final LinearContainer content;
    private final ObservableDelegate buttonGravityDelegate;

    public PersonalityPanel2(App app) {
        super(app);
        setInteractive(true);

        LinearContainer row = ComponentFactory.createLinearContainer(this);
        row.useHorizontalStyle();
        row.setGravityVerticalCenter();

        Screen icon = ComponentFactory.createScreen(row);
        icon.setExpanded(false);
        icon.setImage(ActionIcons.INSTANCE.expand());
        row.add(icon);

        LinearContainer details = ComponentFactory.createLinearContainer(row);
        details.useVerticalStyle();

        LinearContainer header = ComponentFactory.createLinearContainer(details);
        header.useHorizontalStyle();
        // The header is not expanded, while the description below is, so the description takes the
        // extra space in the column.
        header.setExpanded(false);

        TextRenderer tagsText = ComponentFactory.createTextRenderer(header);
        BindingKt.subscribe(getObservable(), unit -> {
            EnginePersonality model = getModel();
            List<String> tags = model != null ? model.getTags() : null;
            // Limit -1 disables truncation, so all tags are joined with ", "; a null model, null
            // tags or an empty list clear the text and hide the widget.
            tagsText.setText(tags != null && !tags.isEmpty()
                    ? CollectionsKt.joinToString(tags, ", ", "", "", -1, "...", null)
                    : null);
            tagsText.setVisible(tags != null && !tags.isEmpty());
            return Unit.INSTANCE;
        });
        header.add(tagsText);

        TextRenderer separatorText = ComponentFactory.createTextRenderer(header);
        separatorText.addLessImportantStyle();
        separatorText.setText(" / ");
        // Uses the same tag test as the tags text, so the separator shows exactly when tags do and
        // the name never gets a leading " / ".
        BindingKt.subscribe(getObservable(), unit -> {
            EnginePersonality model = getModel();
            List<String> tags = model != null ? model.getTags() : null;
            separatorText.setVisible(tags != null && !tags.isEmpty());
            return Unit.INSTANCE;
        });
        header.add(separatorText);

        TextRenderer nameText = ComponentFactory.createTextRenderer(header);
        nameText.addMoreImportantTitleStyle();
        BindingKt.subscribe(getObservable(), unit -> {
            EnginePersonality model = getModel();
            nameText.setText(model != null ? model.getName() : null);
            return Unit.INSTANCE;
        });
        header.add(nameText);
        details.add(header);

        TextRenderer descriptionText = ComponentFactory.createTextRenderer(details);
        descriptionText.getStyles().add(Style.Companion.getTextStyle());
        descriptionText.setExpanded(true);
        BindingKt.subscribe(getObservable(), unit -> {
            EnginePersonality model = getModel();
            descriptionText.setText(model != null ? model.getDescription() : null);
            return Unit.INSTANCE;
        });
        details.add(descriptionText);
        row.add(details);
        // content must be assigned before the delegate below is built, because GravityAccessor
        // captures it as its receiver.
        content = add(row);

        setOnClick(widget -> {
            // A fresh dialog per click, built from the current personalities list; an empty list
            // gives a dialog with nothing to choose.
            EnginePersonalityDialog dialog = new EnginePersonalityDialog(app, getPersonalities());
            dialog.setOnConfirm(closedDialog -> {
                // The confirmed choice goes through setModel, so all four bound texts update
                // together.
                setModel(dialog.getClickedPersonality());
                return Unit.INSTANCE;
            });
            dialog.show();
            return Unit.INSTANCE;
        });
        // Created last, once content exists; the trailing arguments are passed to the factory as
        // given.
        buttonGravityDelegate = DelegateFactory.observableWithDefaults(this, new GravityAccessor(content), null, 2, null);
    }

    public List<EnginePersonality> getPersonalities() {
        return personalities;
    }

    /** Sets the gravity of the panel's content. */
    public void setButtonGravity(int gravity) {
        // Writes through the delegate rather than to content directly, so the value passes through
        // the observable delegate before GravityAccessor forwards it to the row's setGravity.
        buttonGravityDelegate.setValue(this, delegatedProperties[0], gravity);
    }

    public void setPersonalities(List<EnginePersonality> personalities) {
        this.personalities = personalities;
    }

    @Override public EnginePersonality getModel() { return personality.getModel(); }

    @Override public void setModel(EnginePersonality model) { personality.setModel(model); }

    @Override public MutableObservable<EnginePersonality> getObservable() {
        return personality.getObservable();
    }
}
