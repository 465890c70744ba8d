package com.dorsatec.acidapechess.playsetup;

import app.ui.widget.Screen;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Marks the corner icon active exactly when blindfold is on in the current settings.
 */
final class TimeControlBinder extends Lambda<Unit> implements Function1<Unit, Unit> {
    final PlayerSettingsPresenter this$0;
    final Screen $screen;

    public final void bindTimeControl(Unit unit) {
        this.$screen.setSelected(this.this$0.getModel().getBlindfold());
    }

    @Override
    public Unit invoke(Unit unit) {
        bindTimeControl(unit);
        return Unit.INSTANCE;
    }

    TimeControlBinder(Screen screen, PlayerSettingsPresenter playerSettingsPresenter) {
        super(1);
        this.$screen = screen;
        this.this$0 = playerSettingsPresenter;
    }
}
