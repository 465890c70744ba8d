package com.dorsatec.acidapechess.picker;

import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.observable.SortingKt;
import com.pelnoria.apeapp.core.observable2.Disposable2;
import com.dorsatec.acidapechess.Country;

import app.ui.widget.App;
import app.ui.widget.ModelContainer;
import app.ui.widget.SelectionMode;

import java.text.Collator;
import java.util.List;

public final class CountryList extends ModelContainer<Country, CountryView> implements Disposable2 {
    public CountryList(App app_) {
        super(app_, CountryView.class);
        setRoot(SelectionMode.SINGLE);

        setFilter((a, b) -> CountryList.matchesQuery(CountryList.this, (Country)a, (String)b));

        List<Country> countries = Country.Companion.getAllCountries();
        Collator collator = Collator.getInstance(TextUtils2.getUsLocale());
        setItems(SortingKt.sortedWith(countries, (a, b) -> {
			String aname = ((Country)a).getName();
			String bname = ((Country)b).getName();
			return collator.compare(aname, bname);
        }));

    }

	public Country getSelectedCountry() {
		return (Country)getSelection();
	}

	public void setSelectedCountry(Country country) {
		setSelection(country);
	}

    private static boolean matchesQuery(CountryList countryList, Country country, String query) {
        return countryList.matchesSearch(country, query);
    }

    private boolean matchesSearch(Country country, String query) {
        return kotlin.text.StringsKt.contains(country.getCode(), query, true) ||
			kotlin.text.StringsKt.contains(country.getName(), query, true);
    }
}
