package com.dorsatec.acidapechess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Parked with Country: moves to src/test/java once AppUtils (its flag lookup) is in the build.
 */
public class CountryTest {
    /** Fixed entries answer to their code and aliases in any case; other codes go to the core table. */
    @Test
    public void federationsFoundByCodeAndAlias() {
        assertEquals("ENG", Country.Companion.findCountry("gb-eng").getCode());
        assertEquals("ENG", Country.Companion.findCountry("EN").getCode());
        assertEquals("SCO", Country.Companion.findCountry("gb-sct").getCode());
        assertEquals("NED", Country.Companion.findCountry("NED").getCode());
        assertEquals(Country.Companion.findCountry("NED"), Country.Companion.findCountry("nld"));
        assertNull(Country.Companion.findCountry("zz-none"));
        // Niger's Olympic code differs from its ISO alpha-3 code
        assertEquals("NIG", Country.Companion.findCountry("ner").getCode());
    }

    /** The list offered in the federation dialog holds the core countries and the fixed entries. */
    @Test
    public void allCountriesIncludeFixedEntries() {
        assertTrue(Country.Companion.getAllCountries().contains(Country.Companion.findCountry("WLS")));
        assertTrue(Country.Companion.getAllCountries().contains(Country.Companion.findCountry("GER")));
    }
}
