/*
 * Enumerates three ways to start a new game, each holding a fixed label passed through
 * TextUtils2.unchanged and read back by getLabel.
 */
package com.dorsatec.acidapechess.playdialog.core;

import com.pelnoria.apeapp.core.TextUtils2;

public enum GameStartMode
{
    DEFAULT(TextUtils2.unchanged("standard") ),
    BOARD_STATE(TextUtils2.unchanged("current") ),
    RECENT(TextUtils2.unchanged("custom") );

    private final String label;

    private GameStartMode(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }
}
