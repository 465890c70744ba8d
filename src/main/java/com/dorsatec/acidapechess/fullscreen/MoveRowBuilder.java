/*
 * Builds one move row in two parts: the move number through animateTo with MoveNumberText, then,
 * through onReady, the span from MoveSuffixSpan that holds the notation and the check marker.
 */
package com.dorsatec.acidapechess.fullscreen;

import app.chess.board.PositionAndMove;
import app.ui.widget.ViewBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class MoveRowBuilder extends Lambda implements Function1 {
    final PositionAndMove positionAndMove;

    MoveRowBuilder(PositionAndMove positionAndMove) {
        super(1);
        this.positionAndMove = positionAndMove;
    }

    public final void buildMoveRow(ViewBuilder $this$animateScale) {
        // The number is written first so it comes before the notation; the number and the suffix
        // pass different integer arguments to animateTo.
        $this$animateScale.animateTo(-10461088, new MoveNumberText(positionAndMove));
        $this$animateScale.onReady(new MoveSuffixSpan(positionAndMove));
    }

    @Override
    public Object invoke(Object first) {
        this.buildMoveRow((ViewBuilder) first);

        return Unit.INSTANCE;
    }
}
