/*
 * Builds a log line lazily from a captured game result and the page's current board animation
 * state.
 */
package com.dorsatec.acidapechess;

import app.chess.board.GameResult;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AnimationResultLogSupplier extends Lambda<String> implements Function0<String> {
    final GameResult $it;
    final GamePage $this_run;

    AnimationResultLogSupplier(GameResult gameResult, GamePage gamePage) {
        super(0);
        this.$it = gameResult;
        this.$this_run = gamePage;
    }

    @Override
    public final String invoke() {
        // The animation flag is read when the message is built, not when the supplier is created.
        return "result=" + this.$it + ", boards.isAnimationRunning=" + this.$this_run.getBoards().isAnimationRunning();
    }
}
