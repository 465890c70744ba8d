package com.dorsatec.acidapechess;

import com.dorsatec.acidapechess.icons.ActionIcons;
import com.pelnoria.apeapp.core.TextUtils2;

import app.ui.widget.Destination;

import kotlin.collections.CollectionsKt;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Equality and hash use only code, so entries with the same code match whatever their name,
 * aliases or flag.
 */
public final class Country {

  public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
  private final String code;
  private final List<String> aliases;
  private final String name;

  public final List<String> getAliases() {
    return this.aliases;
  }

  public final String getCode() {
    return this.code;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!kotlin.jvm.internal.Intrinsics.areEqual(Country.class, other != null ? other.getClass() : null)) {
      return false;
    } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.code, ((Country) other).code)) {
      return false;
    } else {
      return true;
    }
  }

  public final Destination getFlag() {
    return this.flag;
  }

  public final String getName() {
    return this.name;
  }

  @Override
  public int hashCode() {
    return this.code.hashCode();
  }

  static {
    // Fixed entries. Their codes and aliases are checked by findCountry before the core country
    // lookup is asked.
    COUNTRIES = CollectionsKt.listOf(new Country[]{
      new Country("AHO", CollectionsKt.listOf("an"), TextUtils2.unchanged("Netherlands Antilles"), ActionIcons.INSTANCE.getNetherlandsAntillesFlag()),
      new Country(
        "ENG",
        CollectionsKt.listOf(new String[]{"gb-eng", "en"}),
        TextUtils2.unchanged("England"),
        ActionIcons.INSTANCE.getEnglandFlag()),
      new Country(
        "NIR",
        CollectionsKt.listOf("gb-nir"),
        TextUtils2.unchanged("Northern Ireland"),
        ActionIcons.INSTANCE.getNorthernIrelandFlag()),
      new Country(
        "SCO",
        CollectionsKt.listOf("gb-sct"),
        TextUtils2.unchanged("Scotland"),
        ActionIcons.INSTANCE.getScotlandFlag()),
      new Country(
        "WLS",
        CollectionsKt.listOf("gb-wls"),
        TextUtils2.unchanged("Wales"),
        ActionIcons.INSTANCE.getWalesFlag())
    });
    // Must stay after the COUNTRIES assignment, because both initializers read it through
    // getCountries.
    countriesByAlias = (Lazy) LazyKt.lazy(AliasMapInitializer.INSTANCE);
    countriesLazy = (Lazy) LazyKt.lazy(CountryListInitializer.INSTANCE);
  }

  /**
   * Public route used by findCountry to build entries from core data; marker is unused.
   */
  public Country(String code, List aliases, String name, Destination flag, DefaultConstructorMarker marker) {
    this(code, aliases, name, flag);
  }

  private Country(String code, List<String> aliases, String name, Destination flag) {
    this.code = code;
    this.aliases = aliases;
    this.name = name;
    this.flag = flag;
  }

  private final Destination flag;

  public static final Lazy getCountryListLazy() {
    return countriesLazy;
  }

  public static final Lazy getAliasMapLazy() {
    return countriesByAlias;
  }

  public static final List getCountries() {
    return COUNTRIES;
  }

  public static final class Companion {
    private Companion() {
    }

    private final Map<String, Country> getAliasMap() {
      return (Map) getAliasMapLazy().getValue();
    }

    /**
     * The fixed codes and aliases are matched lower-cased with Locale.ROOT, so the match does not
     * depend on the device locale. The core lookup gets the code unchanged, trying IOC first and
     * then any code. Returns null when nothing matches.
     */
    public final Country findCountry(String code) {
      Locale locale = Locale.ROOT;
      String lowerCode = code.toLowerCase(locale);
      Country country = getAliasMap().get(lowerCode);
      if (country != null) {
        return country;
      }

      com.pelnoria.apeapp.core.Country.Lookup lookup = com.pelnoria.apeapp.core.Country.Companion;
      com.pelnoria.apeapp.core.Country coreCountry = lookup.fromIoc(code);
      if (coreCountry == null) {
        coreCountry = lookup.fromAnyCode(code);
      }

      if (coreCountry != null) {
        String olympicCode = coreCountry.getOlympicCode();
        // Built entries use the Olympic code, or alpha-3 when it is null, upper-cased, with no
        // aliases and a US-locale name. A new instance is made on each call, but equality by code
        // makes repeated results equal.
        return new Country((olympicCode == null ? coreCountry.getAlpha3() : olympicCode).toUpperCase(locale), CollectionsKt.emptyList(),
          coreCountry.getDisplayName(TextUtils2.getUsLocale()), AppUtils.countryFlagKey(coreCountry), (DefaultConstructorMarker) null);
      }

      return null;
    }

    public final List<Country> getAllCountries() {
      return (List) getCountryListLazy().getValue();
    }

    public final Country findCurrentCountry() {
      com.pelnoria.apeapp.core.Country coreCountry = com.pelnoria.apeapp.core.Country.Companion.fromDefaultLocale();
      // Null when there is no default core country. Otherwise the country goes through
      // findCountry, so a fixed entry is preferred.
      return coreCountry != null ? Country.Companion.findCountry(coreCountry.getOlympicCode() != null ? coreCountry.getOlympicCode() : coreCountry.getAlpha3()) : null;
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  private static final List<Country> COUNTRIES;
  private static final Lazy<List<Country>> countriesLazy;
  private static final Lazy<Map<String, Country>> countriesByAlias;

}
