/*
 * A singleton that exposes three fixed player-type strings, set once in the static initializer and
 * returned by getters.
 */
package com.dorsatec.acidapechess;

/** Player type identifiers. */
public final class PlayerType {
    public static final PlayerType INSTANCE = new PlayerType();

    private static final String humanName;
    private static final String registeredHumanName;
    private static final String engineName;

    private PlayerType() {
    }

    public final String getEngineName() {
        return engineName;
    }

    public final String getHumanName() {
        return humanName;
    }

    public final String getRegisteredHumanName() {
        return registeredHumanName;
    }

    static {
        // These exact strings are what the getters return, so changing one changes every
        // comparison or stored value built from it.
        humanName = "Human";
        registeredHumanName = "RegisteredHuman";
        engineName = "Engine";
    }
}
