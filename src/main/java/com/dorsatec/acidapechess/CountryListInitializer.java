/*
 * Builds the full country list on first use. Each core library country is resolved through
 * findCountry by its olympic code, or by its alpha-3 code when that is absent, and is dropped when
 * that yields null.
 */
package com.dorsatec.acidapechess;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class CountryListInitializer extends kotlin.jvm.internal.Lambda<List<? extends Country>> implements Function0<List<? extends Country>> {
  public static final CountryListInitializer INSTANCE = new CountryListInitializer();

  CountryListInitializer() {
    super(0);
  }

  @Override
  public final List<Country> invoke() {
    Iterable coreCountries = com.pelnoria.apeapp.core.Country.Companion.getAll();
    Collection result = new ArrayList<>();

    for (com.pelnoria.apeapp.core.Country it : (Iterable<com.pelnoria.apeapp.core.Country>) coreCountries) {
      String code = it.getOlympicCode();
      if (code == null) {
        code = it.getAlpha3();
      }
      Country country = Country.Companion.findCountry(code);
      if (country != null) {
        result.add(country);
      }
    }

    // The five fixed entries are appended after the library countries.
    return CollectionsKt.plus(result, Country.getCountries());
  }
}
