package com.dorsatec.acidapechess;

import f.m0.c.a;

/**
 * Shared stateless instance used as WHITE's factory; invoke always yields BLACK.
 */
final class BlackSide extends f.m0.d.s<PlayerSide> implements a<PlayerSide> {
    public static final BlackSide INSTANCE = new BlackSide();

    @Override
    public final PlayerSide invoke() {
        return PlayerSide.BLACK;
    }

    BlackSide() {
        super(0);
    }
}
