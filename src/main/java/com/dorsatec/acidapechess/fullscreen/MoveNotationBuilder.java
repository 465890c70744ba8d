/*
 * Top of the chain that builds a move's info text: it wraps the row built by MoveRowBuilder in
 * animateScale with factor 2.0 and passes the same PositionAndMove down.
 */
package com.dorsatec.acidapechess.fullscreen;

import app.chess.board.PositionAndMove;
import app.ui.widget.ViewBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class MoveNotationBuilder extends Lambda implements Function1 {
    final PositionAndMove positionAndMove;

    MoveNotationBuilder(PositionAndMove positionAndMove) {
        super(1);
        this.positionAndMove = positionAndMove;
    }

    public final void buildNotation(ViewBuilder $this$buildViewFor) {
        $this$buildViewFor.animateScale(2.0F, new MoveRowBuilder(positionAndMove));
    }

    @Override
    public Object invoke(Object first) {
        // Casts the argument to ViewBuilder, so any other type throws ClassCastException.
        this.buildNotation((ViewBuilder) first);

        return Unit.INSTANCE;
    }
}
