/*
 * Binder for the name label of a ChallengePage: each invocation copies the opponent name of the
 * page's current ChallengeModel into the label and ignores its Unit argument.
 */
package com.dorsatec.acidapechess.login;

import app.ui.widget.TextRenderer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class OpponentNameBinder extends Lambda implements Function1 {
    final TextRenderer label;
    final ChallengePage page;

    public final void bindOpponent(Unit it) {
        label.setText(page.getModel().getOpponentName());
    }

    @Override
    public Object invoke(Object o) {
        bindOpponent((Unit) o);
        return Unit.INSTANCE;
    }

    OpponentNameBinder(TextRenderer label, ChallengePage page) {
        super(1);
        this.label = label;
        this.page = page;
    }
}
