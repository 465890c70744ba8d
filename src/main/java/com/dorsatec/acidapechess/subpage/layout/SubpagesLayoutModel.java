/*
 * List row for one SubpagesLayout: a vertical container with a title renderer above a summary
 * renderer. Each renderer is bound to an updater that reads the current layout through getModel().
 * The layout is stored in a ModelHolder, and its observable is exposed through getObservable().
 */
package com.dorsatec.acidapechess.subpage.layout;

import com.pelnoria.apeapp.core.GenericFactory;
import com.pelnoria.apeapp.core.ModelHolder;
import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.dorsatec.acidapechess.gamepage.subpageslayout.core.SubpagesLayout;

import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.LinearContainer;
import app.ui.widget.TextRenderer;

public final class SubpagesLayoutModel extends LinearContainer implements ModelView<SubpagesLayout> {
    /**
     * Holds the row's layout. The bound updaters dereference getModel() without a null check, so
     * a layout must be set before they run.
     */
    private final ModelHolder<SubpagesLayout> layoutState = GenericFactory.create();

    public SubpagesLayoutModel(App app) {
        super(app);
        useVerticalStyle();
        TextRenderer label = ComponentFactory.createTextRenderer(this);
        label.applyStyles();
        // Each renderer is bound before it is added, and the order of the add calls puts the title
        // above the summary.
        bind(new LayoutTitleUpdater(label, this));
        add(label);
        TextRenderer summaryField = ComponentFactory.createTextRenderer(this);
        summaryField.applyStyles();
        bind(new LayoutSummaryUpdater(summaryField, this));
        add(summaryField);
    }

    @Override
    public SubpagesLayout getModel() {
        return this.layoutState.getModel();
    }

    @Override
    public void setModel(SubpagesLayout value) {
        // Stores the layout in the holder; the bound updaters read it back through getModel().
        this.layoutState.setModel(value);
    }

    @Override
    public MutableObservable<SubpagesLayout> getObservable() {
        return this.layoutState.getObservable();
    }
}
