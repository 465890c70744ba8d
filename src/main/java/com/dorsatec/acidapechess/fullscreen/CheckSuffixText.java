/*
 * Writes a move's notation into a view builder and then a check marker. It applies the move to its
 * board and asks the move generator about the position that results.
 */
package com.dorsatec.acidapechess.fullscreen;

import app.chess.board.GameEndState;
import app.chess.board.MoveGenerator;
import app.chess.board.Position;
import app.chess.board.PositionAndMove;
import app.ui.widget.ViewBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class CheckSuffixText extends Lambda implements Function1 {
    final PositionAndMove positionAndMove;

    CheckSuffixText(PositionAndMove positionAndMove) {
        super(1);
        this.positionAndMove = positionAndMove;
    }

    public final void writeCheckSuffix(ViewBuilder $this$animateTo) {
        // The notation is computed against the board the move is played from, not the board after
        // it.
        $this$animateTo.setValue(this.positionAndMove.getMove().toNotation(this.positionAndMove.getBoard()));
        // The position after the move, built with false as the second argument to withMove, is
        // used by both tests below.
        Position position = this.positionAndMove.getBoard().withMove(this.positionAndMove.getMove(), false);
        // Checkmate is tested first, so a mating move gets only "#" and never "+"; a plain check
        // falls through to the else branch, and no check adds nothing.
        if (MoveGenerator.INSTANCE.statusFor(position, MoveGenerator.INSTANCE.legalMoves(position)) == GameEndState.CHECKMATE) {
            $this$animateTo.setValue("#");
        }
        else if (MoveGenerator.INSTANCE.isInCheck(position)) {
            $this$animateTo.setValue("+");
        }
    }

    @Override
    public Object invoke(Object first) {
        this.writeCheckSuffix((ViewBuilder) first);

        return Unit.INSTANCE;
    }
}
