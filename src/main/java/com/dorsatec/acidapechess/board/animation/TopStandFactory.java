package com.dorsatec.acidapechess.board.animation;

import com.dorsatec.acidapechess.BestMove;

import f.m0.c.l;
import f.m0.d.s;

/**
 * Fills each top stand slot at construction; it always returns null, so slots start empty.
 */
final class TopStandFactory extends s implements l {
    public static final TopStandFactory INSTANCE = new TopStandFactory();

    @Override
    public Object invoke(Object obj) {
        return create(((Number) obj).intValue());
    }

    TopStandFactory() {
        super(1);
    }

    public final BestMove create(int index) {
        return null;
    }
}
