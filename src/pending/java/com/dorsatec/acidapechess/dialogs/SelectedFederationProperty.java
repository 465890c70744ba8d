package com.dorsatec.acidapechess.dialogs;

import com.dorsatec.acidapechess.Country;
import com.dorsatec.acidapechess.picker.CountryList;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

/**
 * Property bound to one CountryList receiver. Get and set go straight to that list's selected
 * federation, so the list holds the only copy of the value.
 */
final class SelectedFederationProperty extends MutablePropertyReference0Impl {
    @Override
    public Object get() {
        return ((CountryList)this.receiver).getSelectedCountry();
    }

    @Override
    public void set(Object value) {
        ((CountryList)this.receiver).setSelectedCountry((Country)value);
    }

    SelectedFederationProperty(Object receiver) {
        super(receiver,CountryList.class, "selectedCountry", "getSelectedCountry()Lcom/dorsatec/acidapechess/Country;", 0);
    }
}
