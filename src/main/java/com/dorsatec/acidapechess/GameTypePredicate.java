/*
 * Predicate over game pages that compares each page's game id with the captured string.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class GameTypePredicate extends Lambda<Boolean> implements Function1<GamePage, Boolean> {
    final String $gameType;

    GameTypePredicate(String str) {
        super(1);
        this.$gameType = str;
    }

    @Override
    public final Boolean invoke(GamePage gamePage) {
        // Intrinsics.areEqual is null-safe, so a null id matches a null captured string.
        return Boolean.valueOf(Intrinsics.areEqual(gamePage.getGame().getGameId(), this.$gameType));
    }
}
