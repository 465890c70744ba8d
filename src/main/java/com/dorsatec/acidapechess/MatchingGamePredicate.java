/*
 * Predicate that picks out game pages whose games are still being played under one captured
 * account.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class MatchingGamePredicate extends Lambda<Boolean> implements Function1<GamePage, Boolean> {
    final ChessAccount $account;

    MatchingGamePredicate(ChessAccount chessAccount) {
        super(1);
        this.$account = chessAccount;
    }

    @Override
    public final Boolean invoke(GamePage gamePage) {
        boolean booleanValue;
        // All four conditions must hold: the game is a ChessGame, its controller equals the
        // account, the human side is not NONE, and the game is not finished. If any one fails, the
        // result is false.
        if ((gamePage.getGame() instanceof ChessGame) && Intrinsics.areEqual(((ChessGame) gamePage.getGame()).getController(), this.$account) && gamePage.getGame().humanColor() != PlayerSide.NONE) {
            if (!gamePage.getGame().isFinished()) {
                booleanValue = true;
                return Boolean.valueOf(booleanValue);
            }
        }
        booleanValue = false;
        return Boolean.valueOf(booleanValue);
    }
}
