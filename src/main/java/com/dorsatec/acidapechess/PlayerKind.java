/*
 * Defines the three kinds of player, each with an icon, an index, a display key and flags for
 * rated and engine play. When the class loads, it builds a map from key to kind.
 */
package com.dorsatec.acidapechess;

import app.ui.widget.Destination;

import com.dorsatec.acidapechess.icons.ActionIcons;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public enum PlayerKind {
    /**
     * HUMAN is unrated, REGISTERED_HUMAN is rated, and ENGINE is both rated and an engine.
     */
    HUMAN(ActionIcons.INSTANCE.getHumanIcon(),(int)0x0,PlayerType.INSTANCE.getHumanName(),(boolean)false,(boolean)false ),
    REGISTERED_HUMAN(ActionIcons.INSTANCE.getHumanIcon(),(int)0x1,PlayerType.INSTANCE.getRegisteredHumanName(),(boolean)true,(boolean)false ),
    ENGINE(ActionIcons.INSTANCE.getEngineIcon(),(int)0x2,PlayerType.INSTANCE.getEngineName(),(boolean)true,(boolean)true);

    /**
     * Keys come from PlayerType's names. If two kinds shared a key, toMap would keep the later
     * kind.
     */
    private static final Map<String, PlayerKind> byKey;

    static {
        // Runs after all constants are built, so every kind's key is already set.
        PlayerKind[] kinds = values();
        Collection<Pair<String, PlayerKind>> pairs = new ArrayList<>(kinds.length);
        for (PlayerKind kind : kinds) {
            pairs.add(TuplesKt.to(kind.key, kind));
        }
        byKey = MapsKt.toMap(pairs);
    }

    private PlayerKind(Destination variant, int index, String key, boolean rated, boolean engine) {
        this.variant = variant;
        this.index = index;
        this.key = key;
        this.rated = rated;
        this.engine = engine;
    }

    /**
     * Holds the icon given first to each constant.
     */
    final private Destination variant;
    final private int index;
    final private String key;
    final private boolean rated;
    final private boolean engine;

    public final Destination getVariant() {
        return variant;
    }

    public final boolean isRated() {
        return rated;
    }

    static public final class Companion {
        private Companion() { }
    };

    final static public Companion Companion = new Companion();
}
