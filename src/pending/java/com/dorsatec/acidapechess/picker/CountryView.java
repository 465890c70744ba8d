package com.dorsatec.acidapechess.picker;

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

        setCentered();
        fillWidth();
        setHorizontal();

        AvatarView avatarView = PageFactory.createBoardPane(this);
        avatarView.centerVertically();
        addUpdateListener(unit -> {
			avatarView.setModel(CountryView.this.getModel2());
			return kotlin.Unit.INSTANCE;
		});

        add(avatarView);

		TextRenderer textRenderer = ComponentFactory.createLabel(this);
        textRenderer.centerVertically();
        textRenderer.setBold();
        textRenderer.setTextScale(1.2f);

        addUpdateListener(unit -> {
			textRenderer.setTextValue(CountryView.this.getModel2().getName());
			return kotlin.Unit.INSTANCE;
		});

        add(textRenderer);
    }

    public Country getModel2() {
        return delegate.getModel2();
    }

    public void setModel(Country value) {
        delegate.setModel(value);
    }

    public MutableObservable2<Country> getObservable() {
        return delegate.getObservable();
    }
    private final ModelHolder<Country> delegate = GenericFactory.create();
}
