/*
 * Lists the player sides, each with an integer value and a factory that resolve() calls to get a
 * related side. With the factories attached, WHITE resolves to BLACK, BLACK to WHITE, and NONE and
 * BOTH both resolve to NONE. A static map from value to side is built once, when the enum class
 * initializes.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public enum PlayerSide {
    NONE(-1, NoneSide.INSTANCE),
    WHITE(16, BlackSide.INSTANCE),
    BLACK(0, WhiteSide.INSTANCE),
    BOTH(-2, BothSide.INSTANCE);

    public static final Companion Companion = new Companion(null);
    private static final Map<Integer, PlayerSide> byValue;
    private final Function0<PlayerSide> factory;
    private final int value;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        PlayerSide[] sides = values();
        Collection collection = new ArrayList<>(sides.length);
        for (PlayerSide side : sides) {
            collection.add(kotlin.TuplesKt.to(side.value, side));
        }
        // Kotlin's toMap keeps the last pair for a repeated key. The values -1, 16, 0 and -2 are
        // distinct, so every side has its own entry.
        byValue = kotlin.collections.MapsKt.toMap(collection);
    }

    private PlayerSide(int value, Function0<? extends PlayerSide> factory) {
        this.factory = (Function0<PlayerSide>) factory;
        this.value = value;
    }

    public final PlayerSide resolve() {
        return this.factory.invoke();
    }
}
