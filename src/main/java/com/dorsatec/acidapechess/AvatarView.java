package com.dorsatec.acidapechess;

import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.LinearContainer;
import app.ui.widget.ScaleType;
import app.ui.widget.Screen;
import app.ui.widget.TextRenderer;

import com.pelnoria.apeapp.core.GenericFactory;
import com.pelnoria.apeapp.core.ModelHolder;
import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.observable2.MutableObservable2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Shows a country's flag and code side by side. Both children follow the current model through
 * bindings, so setModel updates them without rebuilding the view.
 */
public final class AvatarView extends LinearContainer implements ModelView<Country> {
    private final ModelHolder<Country> model = GenericFactory.create();

    public AvatarView(App app) {
        super(app);
        this.initLayout();
        final Screen flagImage = ComponentFactory.createImage(this);
        flagImage.applyDefaults();
        flagImage.setSize(21, 14);
        flagImage.setScaleType(ScaleType.CENTER_INSIDE);
        // A null model clears the flag image.
        this.addBinding(new Function1<Unit, Unit>() {
            @Override
            public Unit invoke(Unit changed) {
                Country country = AvatarView.this.getModel2();
                flagImage.setImage(country != null ? country.getFlag() : null);
                return Unit.INSTANCE;
            }
        });
        Screen addedFlag = this.addChild(flagImage);
        final TextRenderer nameText = ComponentFactory.createText(this);
        nameText.applyDefaults();
        nameText.setRelativeFontSize(0.8F);
        nameText.setBold(true);
        // Monospace gives every code letter the same width.
        nameText.setMonospace(true);
        // A null model clears the code text as well.
        this.addBinding(new Function1<Unit, Unit>() {
            @Override
            public Unit invoke(Unit changed) {
                Country country = AvatarView.this.getModel2();
                nameText.setText(country != null ? country.getCode() : null);
                return Unit.INSTANCE;
            }
        });
        TextRenderer addedName = this.addChild(nameText);
    }

    @Override
    public Country getModel2() {
        return this.model.getModel2();
    }

    @Override
    public void setModel(Country model) {
        this.model.setModel(model);
    }

    @Override
    public MutableObservable2<Country> getObservable() {
        return this.model.getObservable();
    }
}
