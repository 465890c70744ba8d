/*
 * Enumerates three game modes as plain constants without fields or methods.
 */
package com.dorsatec.acidapechess.playdialog.core;

public enum GameMode {
    HUMAN_DUEL,
    ENGINE_GAME,
    ENGINE_DUEL;
}
