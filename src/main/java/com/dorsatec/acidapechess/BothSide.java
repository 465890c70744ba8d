package com.dorsatec.acidapechess;

import f.m0.c.a;

/**
 * Shared stateless instance that PlayerSide passes to BOTH as its factory.
 */
final class BothSide extends f.m0.d.s<PlayerSide> implements a<PlayerSide> {
    public static final BothSide INSTANCE = new BothSide();

    @Override
    public final PlayerSide invoke() {
        return PlayerSide.NONE;
    }

    BothSide() {
        super(0);
    }
}
