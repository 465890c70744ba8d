/*
 * Singleton zero-argument function that always yields PlayerSide.WHITE. PlayerSide attaches it to
 * BLACK, so BLACK.resolve() returns WHITE.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function0;

final class WhiteSide extends kotlin.jvm.internal.Lambda<PlayerSide> implements Function0<PlayerSide> {
    public static final WhiteSide INSTANCE = new WhiteSide();

    @Override
    public final PlayerSide invoke() {
        return PlayerSide.WHITE;
    }

    WhiteSide() {
        super(0);
    }
}
