package com.dorsatec.acidapechess;

import app.ui.widget.TextRenderer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Puts the model's nickname into the italic line on every model update, even when the nickname is
 * null.
 */
final class TitleUpdater extends Lambda<Unit> implements Function1<Unit, Unit> {
    TitleUpdater(TextRenderer target, GameClockView owner) {
        super(1);
        this.target = target;
        this.owner = owner;
    }

    public final void apply(Unit it) {
        target.setText(owner.getModel().getNickname());
    }

    @Override
    public Unit invoke(Unit p1) {
        apply(p1);
        return Unit.INSTANCE;
    }

    private final TextRenderer target;
    private final GameClockView owner;
}
