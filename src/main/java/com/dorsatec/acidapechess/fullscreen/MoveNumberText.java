/*
 * Writes the move-number prefix for a move: the full move number plus ". " when White is to move
 * on the board the move is played from, or plus "... " when Black is.
 */
package com.dorsatec.acidapechess.fullscreen;

import app.chess.board.PositionAndMove;
import app.ui.widget.ViewBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class MoveNumberText extends Lambda implements Function1 {
    final PositionAndMove positionAndMove;

    MoveNumberText(PositionAndMove positionAndMove) {
        super(1);
        this.positionAndMove = positionAndMove;
    }

    public final void writeMoveNumber(ViewBuilder $this$animateTo) {
        if (positionAndMove.getBoard().isWhiteToMove()) {
            // For example, full move 12 gives "12. " here and "12... " in the else branch.
            $this$animateTo.setValue(positionAndMove.getBoard().getFullMoveNumber() + ". ");
        }
        else {
            $this$animateTo.setValue(positionAndMove.getBoard().getFullMoveNumber() + "... ");
        }
    }

    @Override
    public Object invoke(Object first) {
        this.writeMoveNumber((ViewBuilder) first);

        return Unit.INSTANCE;
    }
}
