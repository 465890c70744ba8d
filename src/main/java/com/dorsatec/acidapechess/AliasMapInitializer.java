/*
 * Builds the lookup table behind country search. Each built-in country is entered once under its
 * code and once under each alias. Every key is lower-cased with the root locale, so a match
 * ignores case. It runs as the initializer of a lazy value, so the table is built on first use.
 */
package com.dorsatec.acidapechess;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;

final class AliasMapInitializer extends kotlin.jvm.internal.Lambda<Map<String, ? extends Country>> implements Function0<Map<String, ? extends Country>> {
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
      Iterable codes = CollectionsKt.plus(CollectionsKt.listOf(country.getCode()), country.getAliases());
      Collection pairs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(codes, 10));
      for (String alias : (Iterable<String>) codes) {
        pairs.add(kotlin.TuplesKt.to(alias.toLowerCase(Locale.ROOT), country));
      }
      CollectionsKt.addAll(result, pairs);
    }
    // If two entries share a key, the later one in the list replaces the earlier one in the map.
    return kotlin.collections.MapsKt.toMap(result);
  }
}
