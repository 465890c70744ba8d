/*
 * Singleton zero-argument function that always yields PlayerSide.NONE. It is NONE's own factory,
 * so NONE.resolve() returns NONE.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function0;

final class NoneSide extends kotlin.jvm.internal.Lambda<PlayerSide> implements Function0<PlayerSide> {
    public static final NoneSide INSTANCE = new NoneSide();

    @Override
    public final PlayerSide invoke() {
        return PlayerSide.NONE;
    }

    NoneSide() {
        super(0);
    }
}
