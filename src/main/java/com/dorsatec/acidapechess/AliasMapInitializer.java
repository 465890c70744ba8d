package com.dorsatec.acidapechess;

import f.g0.o;
import f.m0.c.a;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;

final class AliasMapInitializer extends f.m0.d.s<Map<String, ? extends Country>> implements a<Map<String, ? extends Country>> {
  public static final AliasMapInitializer INSTANCE = new AliasMapInitializer();

  AliasMapInitializer() {
    super(0);
  }

  // Maps the lower-cased code and every alias of each country to that country.
  @Override
  public final Map<String, Country> invoke() {
    Iterable countries = Country.getCountries();
    ArrayList result = new ArrayList<>();
    for (Country country : (Iterable<Country>) countries) {
      Iterable codes = o.a0(o.d(country.getCode()), country.getAliases());
      Collection pairs = new ArrayList<>(o.p(codes, 10));
      for (String alias : (Iterable<String>) codes) {
        // Lower-cased with Locale.ROOT, the same way findCountry lower-cases before lookup.
        // Otherwise keys like "EN" would never match.
        pairs.add(f.x.a(alias.toLowerCase(Locale.ROOT), country));
      }
      o.u(result, pairs);
    }
    return f.g0.k0.m(result);
  }
}
