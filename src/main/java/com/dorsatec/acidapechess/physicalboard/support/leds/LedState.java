package com.dorsatec.acidapechess.physicalboard.support.leds;

/**
 * A state an electronic board shows on its LEDs.
 */
public enum LedState {
    /** A game is being searched for on a server. */
    GAME_SEARCH_IN_PROGRESS
}
