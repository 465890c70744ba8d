/*
 * Horizontal widget showing a country's flag image next to its code in small, bold, monospace
 * text. The country is kept in a ModelHolder. Two functions passed to bind read getModel() each
 * time they run and copy the flag and code into the image and text children, so both follow the
 * current model.
 */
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
import com.pelnoria.apeapp.core.observable2.MutableObservable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AvatarView extends LinearContainer implements ModelView<Country> {
    /**
     * Holds the current Country and its observable; getModel, setModel and getObservable all
     * delegate here.
     */
    private final ModelHolder<Country> model = GenericFactory.create();

    public AvatarView(App app) {
        super(app);
        this.useHorizontalStyle();
        final Screen flagImage = ComponentFactory.createScreen(this);
        // Fixed 21 by 14 size for the flag.
        flagImage.setSize(21, 14);
        flagImage.setScaleType(ScaleType.CENTER_INSIDE);
        this.bind(new Function1<Unit, Unit>() {
            @Override
            public Unit invoke(Unit changed) {
                Country country = AvatarView.this.getModel();
                // A null model clears the flag image instead of failing, and the code text is
                // cleared the same way below.
                flagImage.setImage(country != null ? country.getFlag() : null);
                return Unit.INSTANCE;
            }
        });
        Screen addedFlag = this.add(flagImage);
        final TextRenderer nameText = ComponentFactory.createTextRenderer(this);
        nameText.setRelativeFontSize(0.8F);
        nameText.setBold(true);
        nameText.setMonospace(true);
        this.bind(new Function1<Unit, Unit>() {
            @Override
            public Unit invoke(Unit changed) {
                Country country = AvatarView.this.getModel();
                nameText.setText(country != null ? country.getCode() : null);
                return Unit.INSTANCE;
            }
        });
        TextRenderer addedName = this.add(nameText);
    }

    @Override
    public Country getModel() {
        return this.model.getModel();
    }

    @Override
    public void setModel(Country model) {
        this.model.setModel(model);
    }

    @Override
    public MutableObservable<Country> getObservable() {
        return this.model.getObservable();
    }
}
