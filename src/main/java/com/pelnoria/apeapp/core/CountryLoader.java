/*
 * Builds the full country list from the JDK's two-letter ISO codes, creating one Country for each
 * code with its lowercase alpha-3 code and IOC code. Country's lazy delegate runs this once.
 * Because it reads the alpha-3 to IOC table, that table is built first.
 */
package com.pelnoria.apeapp.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CountryLoader extends Lambda<List<? extends Country>> implements Function0<List<? extends Country>> {
   public static final CountryLoader INSTANCE = new CountryLoader();

   CountryLoader() {
      super(0);
   }

   @Override
   public final List<Country> invoke() {
      String[] isoCodes = Locale.getISOCountries();
      ArrayList<Country> list = new ArrayList<Country>(isoCodes.length);

      for (String isoCode : isoCodes) {
         // A locale with only a country set, which Country keeps for rendering display names.
         Locale locale = new Locale("", isoCode);
         String alpha3 = locale.getISO3Country();
         Locale root = Locale.ROOT;
         String alpha3Lower = alpha3.toLowerCase(root);
         // Looks up the IOC code with the lowercase alpha-3 because the table keys are lowercase;
         // a missing entry leaves olympicCode null.
         Country country = new Country(isoCode.toLowerCase(root), alpha3Lower, (String)Country.Lookup.alpha3ToIocOf(Country.Companion).get(alpha3Lower), locale, null);
         list.add(country);
      }

      return list;
   }
}
