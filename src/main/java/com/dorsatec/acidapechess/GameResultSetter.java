/*
 * One-argument callback that pushes a captured game result onto whichever PlayerClocksView it is
 * applied to.
 */
package com.dorsatec.acidapechess;

import app.chess.board.GameResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class GameResultSetter extends Lambda implements Function1 {
    final GameResult $result;

    GameResultSetter(GameResult gameResult) {
        super(1);
        this.$result = gameResult;
    }

    /**
     * Every view it is applied to receives the same result object.
     */
    public final void applyResult(PlayerClocksView playerClocksView) {
        playerClocksView.setGameResult(this.$result);
    }

    @Override
    public Object invoke(Object obj) {
        applyResult((PlayerClocksView) obj);
        return Unit.INSTANCE;
    }
}
