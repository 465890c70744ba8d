package com.dorsatec.acidapechess;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Binds the black slot to the second clock panel on every model update, so the panel follows slot
 * changes.
 */
final class SecondPlayerUpdater extends Lambda<Unit> implements Function1<Unit, Unit> {
    SecondPlayerUpdater(GameClockView.ClockPanel target, GameClockView owner) {
        super(1);
        this.target = target;
        this.owner = owner;
    }

    public final void apply(Unit it) {
        target.setModel(owner.getModel().getBlackSlot());
    }

    @Override
    public Unit invoke(Unit p1) {
        apply(p1);
        return Unit.INSTANCE;
    }

    private final GameClockView.ClockPanel target;
    private final GameClockView owner;
}
