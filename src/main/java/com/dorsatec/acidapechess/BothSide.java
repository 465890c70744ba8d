/*
 * Singleton zero-argument function that always yields PlayerSide.NONE. PlayerSide attaches it to
 * BOTH, so BOTH.resolve() returns NONE.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function0;

final class BothSide extends kotlin.jvm.internal.Lambda<PlayerSide> implements Function0<PlayerSide> {
    public static final BothSide INSTANCE = new BothSide();

    @Override
    public final PlayerSide invoke() {
        return PlayerSide.NONE;
    }

    BothSide() {
        super(0);
    }
}
