package com.dorsatec.acidapechess;

import com.pelnoria.apeapp.core.TextUtils2;

import app.ui.widget.TextRenderer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Name fallback order: last name, then first name, then "Unknown". Only null falls through, so an
 * empty last name is shown as empty.
 */
final class ClockNameTextUpdater extends Lambda<Unit> implements Function1<Unit, Unit> {
    ClockNameTextUpdater(TextRenderer target, GameClockView.ClockPanel owner) {
        super(1);
        this.target = target;
        this.owner = owner;
    }

    public final void apply(Unit it) {
        String name = owner.getModel().getLastName();
        if (name == null) {
            name = owner.getModel().getFirstName();
            if (name == null) {
                name = TextUtils2.unchanged("Unknown");
            }
        }
        target.setText(name);
    }

    @Override
    public Unit invoke(Unit p1) {
        apply(p1);
        return Unit.INSTANCE;
    }

    private final TextRenderer target;
    private final GameClockView.ClockPanel owner;
}
