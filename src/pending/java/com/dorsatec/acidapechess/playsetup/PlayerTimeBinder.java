package com.dorsatec.acidapechess.playsetup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Builds a fresh model for the black panel from the settings' black player and black time. The
 * panel's model is replaced, never mutated.
 */
final class PlayerTimeBinder extends Lambda<Unit> implements Function1<Unit, Unit> {
    final PlayerSettingsPresenter this$0;
    final PlayerSettingsPresenter.PlayerTimePresenter $blackTime;

    public final void bindPlayerTime(Unit unit) {
        // Both values come from the same getModel() snapshot only if the model does not change
        // between the two calls.
        this.$blackTime.setModel(new PlayerSettingsPresenter.PlayerTimePresenter.PlayerTimeModel(this.this$0.getModel().getBlack(), this.this$0.getModel().getTimes().getBlack()));
    }

    @Override
    public Unit invoke(Unit unit) {
        bindPlayerTime(unit);
        return Unit.INSTANCE;
    }

    PlayerTimeBinder(PlayerSettingsPresenter.PlayerTimePresenter playerTimePresenter, PlayerSettingsPresenter playerSettingsPresenter) {
        super(1);
        this.$blackTime = playerTimePresenter;
        this.this$0 = playerSettingsPresenter;
    }
}
