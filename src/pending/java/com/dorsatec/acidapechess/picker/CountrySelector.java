package com.dorsatec.acidapechess.picker;

import com.pelnoria.apeapp.core.observable2.MutableObservable;

import com.pelnoria.apeapp.core.observable2.BindingKt;

import com.pelnoria.apeapp.core.GenericFactory;
import com.pelnoria.apeapp.core.ModelHolder;
import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.observable2.MutableObservable2;
import com.dorsatec.acidapechess.Country;
import com.dorsatec.acidapechess.dialogs.ChessFederationDialog;

import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.ContainerWrapper;
import app.ui.widget.TextRenderer;

public final class CountrySelector extends ContainerWrapper implements ModelView<Country> {
	public CountrySelector(final App app_) {
        super((App)app_);
        setInteractive(true);
        CountryView countryView = ViewFactoriesKt.createCountryView(this);

        BindingKt.subscribe(getObservable(), unit -> {
			Country fallback_model2 = getModel();
			if (fallback_model2 == null) {
				fallback_model2 = Country.Companion.findCurrentCountry();
				if (fallback_model2 == null)
					fallback_model2 = kotlin.collections.CollectionsKt.first(Country.Companion.getAllCountries());
			}
			countryView.setModel(fallback_model2);

			countryView.setVisible(getModel() != null);
			return kotlin.Unit.INSTANCE;
		});

        add(countryView);

        final TextRenderer textRenderer = ComponentFactory.createTextRenderer(this);
        textRenderer.setGravityCenter();
        textRenderer.setGravityVerticalCenter();
        textRenderer.setBold(true);
        textRenderer.setRelativeFontSize(1.2f);
        textRenderer.setText(TextUtils2.unchanged("None"));
        BindingKt.subscribe(getObservable(), (unit) -> {
			textRenderer.setVisible(CountrySelector.this.getModel() == null);
			return kotlin.Unit.INSTANCE;
        });
        add(textRenderer);

        setOnClick(component -> {
			ChessFederationDialog dlg = new ChessFederationDialog(app_, getPlaceholderText());
			dlg.setSelectedChessFederation(getModel());
			dlg.setOnConfirm(v -> {
				setModel(dlg.getSelectedChessFederation());
				return kotlin.Unit.INSTANCE;
			});
			dlg.show();
			return kotlin.Unit.INSTANCE;
        });
    }

    public String getPlaceholderText() {
        return placeholderText;
    }

    public Country getModel() {
        return delegate.getModel();
    }

    public MutableObservable<Country> getObservable() {
        return delegate.getObservable();
    }

    public void setModel(Country value) {
        delegate.setModel(value);
    }

    private final ModelHolder<Country> delegate = GenericFactory.create();
	private String placeholderText = TextUtils2.unchanged("Select Country");
}
