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
        $this$animateTo.setValue(this.positionAndMove.getMove().toNotation(this.positionAndMove.getBoard()));
        Position position = Position.applyMove(this.positionAndMove.getBoard(), this.positionAndMove.getMove(), 0, 2, null);
        if (MoveGenerator.inspectPosition(MoveGenerator.INSTANCE, position, null, 2, null) == GameEndState.CHECKMATE) {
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
