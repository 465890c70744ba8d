/*
 * Singleton zero-argument function that always yields PlayerSide.BLACK. PlayerSide attaches it to
 * WHITE, so WHITE.resolve() returns BLACK.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function0;

final class BlackSide extends kotlin.jvm.internal.Lambda<PlayerSide> implements Function0<PlayerSide> {
    public static final BlackSide INSTANCE = new BlackSide();

    @Override
    public final PlayerSide invoke() {
        return PlayerSide.BLACK;
    }

    BlackSide() {
        super(0);
    }
}
