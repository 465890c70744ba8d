/*
 * Builds the map that Country.Lookup.fromAlpha2 reads, keying each Country in the full list by its
 * lowercase alpha-2 code. Country wraps INSTANCE in a lazy delegate, so invoke runs once, on the
 * first alpha-2 lookup.
 */
package com.pelnoria.apeapp.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class Alpha2Index extends Lambda<Map<String, ? extends Country>> implements Function0<Map<String, ? extends Country>> {
   public static final Alpha2Index INSTANCE = new Alpha2Index();

   Alpha2Index() {
      super(0);
   }

   @Override
   public final Map<String, Country> invoke() {
      Iterable countries = Country.Companion.getAll();
      // Presizes the list to the country count; the default of 10 applies only when the source is
      // not a Collection.
      Collection pairs = new ArrayList(CollectionsKt.collectionSizeOrDefault(countries, 10));

      for (Country country : (Iterable<Country>)countries) {
         pairs.add(TuplesKt.to(country.getAlpha2(), country));
      }

      // If two countries ever shared a code, toMap would keep the later pair.
      return MapsKt.toMap(pairs);
   }
}
