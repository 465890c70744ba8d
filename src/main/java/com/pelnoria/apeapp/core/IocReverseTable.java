/*
 * Inverts the alpha-3 to IOC table so that Country.Lookup.fromIoc can go from an IOC code to an
 * alpha-3 code. It is built once, through Country's lazy delegate, on the first IOC lookup.
 * Reading the forward table here forces that table to be built first.
 */
package com.pelnoria.apeapp.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Maps IOC country codes back to ISO alpha-3 codes.
final class IocReverseTable extends Lambda<Map<String, ? extends String>> implements Function0<Map<String, ? extends String>> {
   public static final IocReverseTable INSTANCE = new IocReverseTable();

   IocReverseTable() {
      super(0);
   }

   @Override
   public final Map<String, String> invoke() {
      Map alpha3ToIoc = Country.Lookup.alpha3ToIocOf(Country.Companion);
      Collection pairs = new ArrayList(alpha3ToIoc.size());
      Iterator iterator = alpha3ToIoc.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         pairs.add(TuplesKt.to(entry.getValue(), entry.getKey()));
      }

      // With a repeated IOC value, toMap keeps the pair seen last, so only one alpha-3 code
      // survives.
      return MapsKt.toMap(pairs);
   }
}
