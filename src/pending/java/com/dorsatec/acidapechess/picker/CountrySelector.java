package com.dorsatec.acidapechess.picker;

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
        setTappable(true);
        CountryView countryView = ViewFactoriesKt.createCountryView(this);

        addUpdateListener(unit -> {
			Country fallback_model2 = getModel2();
			if (fallback_model2 == null) {
				fallback_model2 = Country.Companion.findCurrentCountry();
				if (fallback_model2 == null)
					fallback_model2 = kotlin.collections.CollectionsKt.L(Country.Companion.getAllCountries());
			}
			countryView.setModel(fallback_model2);

			countryView.setVisible(getModel2() != null);
			return kotlin.Unit.INSTANCE;
		});

        add(countryView);

        final TextRenderer textRenderer = ComponentFactory.createLabel(this);
        textRenderer.setCentered();
        textRenderer.centerVertically();
        textRenderer.setBold();
        textRenderer.setTextScale(1.2f);
        textRenderer.setTextValue(TextUtils2.unchanged("None"));
        addUpdateListener((unit) -> {
			textRenderer.setVisible(CountrySelector.this.getModel2() == null);
			return kotlin.Unit.INSTANCE;
        });
        add(textRenderer);

        setOnTap(component -> {
			ChessFederationDialog dlg = new ChessFederationDialog(app_, getPlaceholderText());
			dlg.setSelectedChessFederation(getModel2());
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

    public Country getModel2() {
        return delegate.getModel2();
    }

    public MutableObservable2<Country> getObservable() {
        return delegate.getObservable();
    }

    public void setModel(Country value) {
        delegate.setModel(value);
    }

    private final ModelHolder<Country> delegate = GenericFactory.create();
	private String placeholderText = TextUtils2.unchanged("Select Country");
}
