package com.dorsatec.acidapechess;

import f.m0.c.a;

/**
 * Shared stateless instance used as BLACK's factory; invoke always yields WHITE.
 */
final class WhiteSide extends f.m0.d.s<PlayerSide> implements a<PlayerSide> {
    public static final WhiteSide INSTANCE = new WhiteSide();

    @Override
    public final PlayerSide invoke() {
        return PlayerSide.WHITE;
    }

    WhiteSide() {
        super(0);
    }
}
