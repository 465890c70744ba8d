/*
 * Represents one ISO country by its lowercase alpha-2 and alpha-3 codes, an IOC code that may be
 * null, and a country-only Locale used to render its name. The nested Lookup, exposed as
 * Companion, resolves codes through five lazily built tables: the country list, the alpha-2 and
 * alpha-3 indexes, and the forward and reverse alpha-3/IOC tables. The first country access builds
 * the list through CountryLoader, which reads the IOC table. The indexes and the reverse IOC table
 * are then derived from those. Every lookup lowercases its input with Locale.ROOT because every
 * table key is stored in lowercase.
 */
package com.pelnoria.apeapp.core;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Country {
   public static final Country.Lookup Companion = new Country.Lookup((DefaultConstructorMarker)null);
   /**
    * Each table is built on its first getValue and then reused. LazyKt.lazy synchronizes by
    * default, so concurrent first calls still build each table only once.
    */
   private static final Lazy countries$delegate = LazyKt.lazy(CountryLoader.INSTANCE);
   private static final Lazy byAlpha2$delegate = LazyKt.lazy(Alpha2Index.INSTANCE);
   private static final Lazy byAlpha3$delegate = LazyKt.lazy(Alpha3Index.INSTANCE);
   private static final Lazy alpha3ToIoc$delegate = LazyKt.lazy(IocCodeTable.INSTANCE);
   private static final Lazy iocToAlpha3$delegate = LazyKt.lazy(IocReverseTable.INSTANCE);
   /**
    * Null when the alpha-3 code has no entry in IocCodeTable.
    */
   private final String olympicCode;
   private final String alpha2;
   private final String alpha3;
   private final Locale locale;

   private Country(String alpha2, String alpha3, String olympicCode, Locale locale) {
      this.alpha2 = alpha2;
      this.alpha3 = alpha3;
      this.olympicCode = olympicCode;
      this.locale = locale;
   }

   public static final Lazy countriesLazy() {
      return countries$delegate;
   }

   public static final Lazy alpha3ToIocLazy() {
      return alpha3ToIoc$delegate;
   }

   public static final Lazy iocToAlpha3Lazy() {
      return iocToAlpha3$delegate;
   }

   public static final Lazy byAlpha2Lazy() {
      return byAlpha2$delegate;
   }

   public static final Lazy byAlpha3Lazy() {
      return byAlpha3$delegate;
   }

   // Two countries are equal when their alpha-2 codes match.
   @Override
   public boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if (!Intrinsics.areEqual(other != null ? other.getClass() : null, Country.class)) {
         return false;
      } else {
         Country that = (Country)other;
         return Intrinsics.areEqual(this.alpha2, that.alpha2);
      }
   }

   @Override
   public int hashCode() {
      // Hashes only alpha2, matching what equals compares.
      return this.alpha2.hashCode();
   }

   public final String getAlpha2() {
      return this.alpha2;
   }

   public final String getAlpha3() {
      return this.alpha3;
   }

   public final String getOlympicCode() {
      return this.olympicCode;
   }

   /**
    * Renders this country's name in the language of the given locale rather than the JVM default.
    */
   public final String getDisplayName(Locale of) {
      return this.locale.getDisplayCountry(of);
   }

   /**
    * Constructor that CountryLoader calls; it ignores the marker argument.
    */
   public Country(String alpha2, String alpha3, String olympicCode, Locale locale, DefaultConstructorMarker marker) {
      this(alpha2, alpha3, olympicCode, locale);
   }

   public static final class Lookup {
      private Lookup() {
      }

      // Gives the table builders access to the private alpha-3 to IOC map.
      public static final Map alpha3ToIocOf(Lookup lookup) {
         return lookup.getAlpha3ToIoc();
      }

      private final Map<String, String> getAlpha3ToIoc() {
         return (Map)Country.alpha3ToIocLazy().getValue();
      }

      private final Map<String, String> getIocToAlpha3() {
         return (Map)Country.iocToAlpha3Lazy().getValue();
      }

      private final Map<String, Country> getByAlpha2() {
         return (Map)Country.byAlpha2Lazy().getValue();
      }

      private final Map<String, Country> getByAlpha3() {
         return (Map)Country.byAlpha3Lazy().getValue();
      }

      /**
       * Resolves in two steps: IOC code to alpha-3 through the reverse table, then alpha-3 to
       * Country. It returns null if either step misses. For example, "GER" lowercases to "ger",
       * which maps to "deu", which fromAlpha3 then resolves.
       */
      public final Country fromIoc(String code) {
         String alpha3 = (String)this.getIocToAlpha3().get(code.toLowerCase(Locale.ROOT));
         return alpha3 != null ? this.fromAlpha3(alpha3) : null;
      }

      /**
       * Tries alpha-2 first. A three-letter code cannot match the two-letter keys, so it falls
       * through to alpha-3, and the result is null if neither table matches.
       */
      public final Country fromAnyCode(String code) {
         Country byAlpha2 = this.fromAlpha2(code);
         return byAlpha2 != null ? byAlpha2 : this.fromAlpha3(code);
      }

      public final Country fromAlpha2(String code) {
         return (Country)this.getByAlpha2().get(code.toLowerCase(Locale.ROOT));
      }

      public final Country fromAlpha3(String code) {
         return (Country)this.getByAlpha3().get(code.toLowerCase(Locale.ROOT));
      }

      public final List<Country> getAll() {
         return (List)Country.countriesLazy().getValue();
      }

      /**
       * Uses the ISO3 code of the default locale's country. getISO3Country throws
       * MissingResourceException when no three-letter code is available for it.
       */
      public final Country fromDefaultLocale() {
         Locale defaultLocale = Locale.getDefault();
         return this.fromAlpha3(defaultLocale.getISO3Country());
      }

      public Lookup(DefaultConstructorMarker marker) {
         this();
      }
   }
}
