/*
 * Offers four buttons, unfinished, white wins, black wins and draw in that order, each labeled
 * with its outcome's symbol and carrying that outcome as its value.
 */
package com.dorsatec.acidapechess.picker;

import app.chess.board.GameOutcome;
import app.ui.widget.App;
import app.ui.widget.ButtonGroup;

public final class OutcomeButtonGroup extends ButtonGroup<GameOutcome> {
    public OutcomeButtonGroup(App app) {
        super(app);
        addButton(null, GameOutcome.UNFINISHED.getSymbol(), GameOutcome.UNFINISHED);
        addButton(null, GameOutcome.WHITE_WINS.getSymbol(), GameOutcome.WHITE_WINS);
        addButton(null, GameOutcome.BLACK_WINS.getSymbol(), GameOutcome.BLACK_WINS);
        addButton(null, GameOutcome.DRAW.getSymbol(), GameOutcome.DRAW);
    }
}
