/*
 * Rebinds the challenge button of a ChallengePage from its current model each time it is invoked.
 * The button is visible only while the model is enabled, and its content description names the
 * opponent.
 */
package com.dorsatec.acidapechess.login;

import com.pelnoria.apeapp.core.TextUtils2;

import app.ui.widget.LabeledItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Arrays;

final class ChallengeButtonBinder extends Lambda implements Function1 {
    final LabeledItem button;
    final ChallengePage page;

    public final void bindChallenge(Unit it) {
        button.setVisible(page.getModel().isEnabled());
        // Formatted with the default locale, so an opponent name of ape42 yields Challenge ape42.
        button.setContentDescription(String.format(TextUtils2.unchanged("Challenge %s"), Arrays.copyOf(new Object[]{page.getModel().getOpponentName()}, 1)));
    }

    @Override
    public Object invoke(Object o) {
        bindChallenge((Unit) o);
        return Unit.INSTANCE;
    }

    ChallengeButtonBinder(LabeledItem button, ChallengePage page) {
        super(1);
        this.button = button;
        this.page = page;
    }
}
