/*
 * Predicate over game pages that matches a game id together with two player names in either colour
 * order.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PlayersPredicate extends Lambda<Boolean> implements Function1<GamePage, Boolean> {
    final String $gameId;
    final String $playerOne;
    final String $playerTwo;

    PlayersPredicate(String str, String str2, String str3) {
        super(1);
        this.$gameId = str;
        this.$playerOne = str2;
        this.$playerTwo = str3;
    }

    @Override
    public final Boolean invoke(GamePage gamePage) {
        boolean z;
        // If the id differs, the result is false at once, whatever the names are.
        if (Intrinsics.areEqual(gamePage.getGame().getGameId(), this.$gameId)) {
            // The first check is playerOne as black and playerTwo as white; if that fails, the
            // swapped order is tried. For example, with playerOne A and playerTwo B, black A with
            // white B and black B with white A both give true, while black A with white C gives
            // false.
            if (!Intrinsics.areEqual(gamePage.getGame().getBlackNameOrDefault(), this.$playerOne) || !Intrinsics.areEqual(gamePage.getGame().getWhiteNameOrDefault(), this.$playerTwo)) {
                if (Intrinsics.areEqual(gamePage.getGame().getBlackNameOrDefault(), this.$playerTwo) && Intrinsics.areEqual(gamePage.getGame().getWhiteNameOrDefault(), this.$playerOne)) {
                    z = true;
                    return Boolean.valueOf(z);
                }
            } else {
                z = true;
                return Boolean.valueOf(z);
            }
        }
        z = false;
        return Boolean.valueOf(z);
    }
}
