package com.dorsatec.acidapechess;

import f.m0.c.a;

/**
 * Shared stateless instance used as NONE's factory; invoke always yields NONE.
 */
final class NoneSide extends f.m0.d.s<PlayerSide> implements a<PlayerSide> {
    public static final NoneSide INSTANCE = new NoneSide();

    @Override
    public final PlayerSide invoke() {
        return PlayerSide.NONE;
    }

    NoneSide() {
        super(0);
    }
}
