package com.dorsatec.acidapechess.clock2;

import com.dorsatec.acidapechess.picker.ContextHost;

import app.chess.board.GameOutcome;

import f.d0;
import f.m0.c.l;
import f.m0.d.s;

/**
 * Keeps the result view in step with the panel's game result each time that result changes.
 */
final class ResultUpdater extends s implements l {
    final ContextHost result;
    final DualClockPanel panel;

    ResultUpdater(ContextHost contextHost, DualClockPanel dualClockPanel) {
        super(1);
        this.result = contextHost;
        this.panel = dualClockPanel;
    }

    public final void update(d0 it) {
        // Only UNFINISHED hides the view. Any other value, including null, makes it visible.
        this.result.setVisible(this.panel.getGameResult() != GameOutcome.UNFINISHED);
        this.result.setOutcome(this.panel.getGameResult());
    }

    @Override
    public Object invoke(Object obj) {
        update((d0) obj);
        return d0.a;
    }
}
