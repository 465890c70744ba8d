package com.dorsatec.acidapechess.picker;

import com.pelnoria.apeapp.core.observable2.MutableObservable;

import com.pelnoria.apeapp.core.observable2.BindingKt;

import com.pelnoria.apeapp.core.GenericFactory;
import com.pelnoria.apeapp.core.ModelHolder;
import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.observable2.MutableObservable2;
import com.dorsatec.acidapechess.Country;
import com.dorsatec.acidapechess.AvatarView;
import com.dorsatec.acidapechess.PageFactory;

import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.LinearContainer;
import app.ui.widget.TextRenderer;

public final class CountryView extends LinearContainer implements ModelView<Country> {
    public CountryView(App app_) {
        super(app_);

        setGravityCenter();
        setFillWidth(true);
        useHorizontalStyle();

        AvatarView avatarView = PageFactory.createBoardPane(this);
        avatarView.setGravityVerticalCenter();
        BindingKt.subscribe(getObservable(), unit -> {
			avatarView.setModel(CountryView.this.getModel());
			return kotlin.Unit.INSTANCE;
		});

        add(avatarView);

		TextRenderer textRenderer = ComponentFactory.createTextRenderer(this);
        textRenderer.setGravityVerticalCenter();
        textRenderer.setBold(true);
        textRenderer.setRelativeFontSize(1.2f);

        BindingKt.subscribe(getObservable(), unit -> {
			textRenderer.setText(CountryView.this.getModel().getName());
			return kotlin.Unit.INSTANCE;
		});

        add(textRenderer);
    }

    public Country getModel() {
        return delegate.getModel();
    }

    public void setModel(Country value) {
        delegate.setModel(value);
    }

    public MutableObservable<Country> getObservable() {
        return delegate.getObservable();
    }
    private final ModelHolder<Country> delegate = GenericFactory.create();
}
