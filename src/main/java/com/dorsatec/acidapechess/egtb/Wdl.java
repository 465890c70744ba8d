/*
 * Five win/draw/loss verdicts, each with a string key, a label, and the Outcome it implies with
 * white to move and with black to move. The mapping reads from the mover's side: WDL_WIN is
 * WHITE_WIN with white to move and BLACK_WIN with black to move, and WDL_LOSS is the reverse.
 * Cursed wins, blessed losses and draws all map to DRAW for both sides. Companion.fromKey turns a
 * key back into a constant through a map that is built lazily from values() on first use.
 */
package com.dorsatec.acidapechess.egtb;

import com.pelnoria.apeapp.core.TextUtils2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public enum Wdl {
    WDL_WIN("win", TextUtils2.unchanged("EGTB win"), Outcome.WHITE_WIN, Outcome.BLACK_WIN),
    WDL_CURSED_WIN("cursed-win", TextUtils2.unchanged("EGTB cursed win"), Outcome.DRAW, Outcome.DRAW),
    WDL_DRAW("draw", TextUtils2.unchanged("EGTB draw"), Outcome.DRAW, Outcome.DRAW),
    WDL_BLESSED_LOSS("blessed-loss", TextUtils2.unchanged("EGTB blessed loss"), Outcome.DRAW, Outcome.DRAW),
    WDL_LOSS("loss", TextUtils2.unchanged("EGTB loss"), Outcome.BLACK_WIN, Outcome.WHITE_WIN);

    private final Outcome blackToMoveResult;
    private final String key;
    private final String label;
    private final Outcome whiteToMoveResult;
    public static final WdlLookup Companion = new WdlLookup(null);
    /**
     * The lazy holder defers building the map until the first lookup, when all five constants
     * already exist.
     */
    private static final Lazy<Map<String, Wdl>> lookupByName = LazyKt.lazy(WdlMapBuilder.INSTANCE);

    Wdl(String key, String label, Outcome whiteToMoveResult, Outcome blackToMoveResult) {
        this.key = key;
        this.label = label;
        this.whiteToMoveResult = whiteToMoveResult;
        this.blackToMoveResult = blackToMoveResult;
    }

    public final String getKey() {
        return this.key;
    }

    public final String getLabel() {
        return this.label;
    }

    public static final Lazy<Map<String, Wdl>> lazyByName() {
        return lookupByName;
    }

    public static final class WdlLookup {
        private WdlLookup() {
        }

        private Map<String, Wdl> lookupMap() {
            Lazy<Map<String, Wdl>> lazyByName = Wdl.lazyByName();
            return (Map) ((Object) lazyByName.getValue());
        }

        /**
         * Keys must match exactly. For example, fromKey("cursed-win") gives WDL_CURSED_WIN, while
         * fromKey("Win") or any unknown key gives null from Map.get.
         */
        public final Wdl fromKey(String key) {
            return (Wdl) this.lookupMap().get(key);
        }

        public WdlLookup(DefaultConstructorMarker marker) {
            this();
        }
    }

    // Builds the key -> Wdl map on first use.
    private static final class WdlMapBuilder extends Lambda<Map<String, Wdl>> implements Function0<Map<String, Wdl>> {
        public static final WdlMapBuilder INSTANCE = new WdlMapBuilder();

        WdlMapBuilder() {
            super(0);
        }

        @Override
        public final Map<String, Wdl> invoke() {
            Wdl[] values = Wdl.values();
            Collection<Pair<String, Wdl>> pairs = new ArrayList<>(values.length);
            for (Wdl it : values) {
                Pair<String, Wdl> pair = TuplesKt.to(it.getKey(), it);
                pairs.add(pair);
            }
            // The five keys are distinct, so no pair overwrites another and the map has one entry
            // per constant.
            return MapsKt.toMap(pairs);
        }
    }
}
