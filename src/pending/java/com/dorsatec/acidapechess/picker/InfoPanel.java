package com.dorsatec.acidapechess.picker;

import com.pelnoria.apeapp.core.observable2.BindingKt;

import com.pelnoria.apeapp.core.ModelHolder;
import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.GenericFactory;
import com.pelnoria.apeapp.core.observable2.MutableObservable;

import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.LinearContainer;
import app.ui.widget.Screen;
import app.ui.widget.TextRenderer;

/**
 * One row showing ordinal, side icon, name, level and piece icon. Each child is refreshed by its
 * own binding from the held ModelInfo.
 */
public final class InfoPanel extends LinearContainer implements ModelView<ModelInfo> {
    private final ModelHolder<ModelInfo> optionsState;
    private final float fontScale;

    public InfoPanel(App app) {
        super(app);
        this.optionsState = GenericFactory.create();
        // Scale 1.2 applies to the ordinal, name and value text, not to the icons.
        this.fontScale = 1.2f;
        initComponent();
        initLayout();
        initStyle();
        //-----
        TextRenderer ordinal = ComponentFactory.createTextRenderer(this);
        // Monospace and no wrap keep the padded ordinal the same width on every row.
        ordinal.setSizeBoxed(null);
        ordinal.setMonospace(true);
        ordinal.setRelativeFontSize(this.fontScale);
        ordinal.setNoWrap();
        // The bindings call getModel() without a null check, so a model must be set whenever they
        // run.
        BindingKt.subscribe(getObservable(), new OrdinalLabel(ordinal, this));
        ordinal = add(ordinal);
        //-----
        Screen side = ComponentFactory.createScreen(this);
        side.setSizeBoxed(null);
        BindingKt.subscribe(getObservable(), new SideLabel(side, this));
        side = add(side);
        //-----
        TextRenderer name = ComponentFactory.createTextRenderer(this);
        name.setSizeBoxed(null);
        name.setBoldLabel();
        name.setAutoSize(true);
        name.setRelativeFontSize(this.fontScale);
        BindingKt.subscribe(getObservable(), new NameLabel(name, this));
        name = add(name);
        //-----
        TextRenderer value = ComponentFactory.createTextRenderer(this);
        value.setSizeBoxed(null);
        value.setRelativeFontSize(this.fontScale);
        BindingKt.subscribe(getObservable(), new ValueLabel(value, this));
        value = add(value);
        //-----
        Screen piece = ComponentFactory.createScreen(this);
        piece.setSizeBoxed(null);
        // The piece screen is hidden when the model has no piece index.
        BindingKt.subscribe(getObservable(), new PieceIconUpdater(piece, this));
        piece = add(piece);
    }

    @Override
    public ModelInfo getModel() {
        return this.optionsState.getModel();
    }

    @Override
    public void setModel(ModelInfo value) {
        this.optionsState.setModel(value);
    }

    @Override
    public MutableObservable<ModelInfo> getObservable() {
        return this.optionsState.getObservable();
    }
}
