/*
 * Builds a log line lazily from a captured game result and the page's current board animation
 * state, under the label "board.".
 */
package com.dorsatec.acidapechess;

import app.chess.board.GameResult;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class BoardAnimationLogSupplier extends Lambda<String> implements Function0<String> {
    final GameResult $it;
    final GamePage $this_run;

    BoardAnimationLogSupplier(GameResult gameResult, GamePage gamePage) {
        super(0);
        this.$it = gameResult;
        this.$this_run = gamePage;
    }

    @Override
    public final String invoke() {
        // The animation flag is read when invoke runs, not when the supplier is created.
        return "result=" + this.$it + ", board.isAnimationRunning=" + this.$this_run.getBoards().isAnimationRunning();
    }
}
