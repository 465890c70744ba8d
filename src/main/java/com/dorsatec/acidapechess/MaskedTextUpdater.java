package com.dorsatec.acidapechess;

import app.ui.widget.TextRenderer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

/**
 * Shows the model's outcome symbol with every '*' replaced by '-'. For example, "a*b" becomes "a-b".
 * No other characters change.
 */
final class MaskedTextUpdater extends Lambda<Unit> implements Function1<Unit, Unit> {
    MaskedTextUpdater(TextRenderer target, GameClockView owner) {
        super(1);
        this.target = target;
        this.owner = owner;
    }

    public final void apply(Unit it) {
        target.setText(StringsKt.replace(owner.getModel().getOutcome().getSymbol(), '*', '-', false));
    }

    @Override
    public Unit invoke(Unit p1) {
        apply(p1);
        return Unit.INSTANCE;
    }

    private final TextRenderer target;
    private final GameClockView owner;
}
