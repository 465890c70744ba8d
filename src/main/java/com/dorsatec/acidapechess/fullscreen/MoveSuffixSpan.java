/*
 * Adds the notation span for a move: it calls animateTo on the ready builder with its own integer
 * argument and a CheckSuffixText, which writes the notation and any "+" or "#".
 */
package com.dorsatec.acidapechess.fullscreen;

import app.chess.board.PositionAndMove;
import app.ui.widget.ViewBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class MoveSuffixSpan extends Lambda implements Function1 {
    final PositionAndMove positionAndMove;

    MoveSuffixSpan(PositionAndMove positionAndMove) {
        super(1);
        this.positionAndMove = positionAndMove;
    }

    public final void writeMoveSuffix(ViewBuilder $this$ready) {
        $this$ready.animateTo(-5197648, new CheckSuffixText(positionAndMove));
    }

    @Override
    public Object invoke(Object first) {
        // Casts the argument to ViewBuilder, so any other type throws.
        this.writeMoveSuffix((ViewBuilder) first);

        return Unit.INSTANCE;
    }
}
