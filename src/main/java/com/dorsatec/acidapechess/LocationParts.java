package com.dorsatec.acidapechess;

import kotlin.text.MatchResult;
import kotlin.text.Regex;

public final class LocationParts {
    // A place name followed by a three-letter country code, separated by a comma or whitespace.
    static final private Regex PATTERN = new Regex("(.*)(,\\s*|\\s+)([A-Z][A-Z][A-Z])");

    public LocationParts(String name, String countryCode) {
        this.name = name;
        this.countryCode = countryCode;
    }

    final private String name;
    public final String getName() { return name; }
    final private String countryCode;
    public final String getCountryCode() { return countryCode; }

    static public final class LocationParser {
        private LocationParser() { }

        public final LocationParts parse(String location) {
            // The whole text must match, so the three capitals must end the location.
            // "Oslo NOR" gives "Oslo" and "NOR", while "Oslo NORWAY" has no country code.
            final MatchResult lccMatch = PATTERN.matchEntire(location);
            if (lccMatch != null) {
                String name = (String)lccMatch.getGroupValues().get(1);
                String cc = (String)lccMatch.getGroupValues().get(3);
                return new LocationParts(
                        name,
                        cc
                );
            } else {
                // With no match, the whole text becomes the name and the country code is null.
                return new LocationParts(
                        location,
                        null
                );
            }
        }
    }

    static public final LocationParser Companion = new LocationParser();
}
