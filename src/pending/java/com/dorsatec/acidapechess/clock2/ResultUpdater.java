package com.dorsatec.acidapechess.clock2;

import com.dorsatec.acidapechess.picker.GameOutcomeView;

import app.chess.board.GameOutcome;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Keeps the result view in step with the panel's game result each time that result changes.
 */
final class ResultUpdater extends Lambda implements Function1 {
    final GameOutcomeView result;
    final DualClockPanel panel;

    ResultUpdater(GameOutcomeView contextHost, DualClockPanel dualClockPanel) {
        super(1);
        this.result = contextHost;
        this.panel = dualClockPanel;
    }

    public final void update(Unit it) {
        // Only UNFINISHED hides the view. Any other value, including null, makes it visible.
        this.result.setVisible(this.panel.getGameResult() != GameOutcome.UNFINISHED);
        this.result.setModel(this.panel.getGameResult());
    }

    @Override
    public Object invoke(Object obj) {
        update((Unit) obj);
        return Unit.INSTANCE;
    }
}
