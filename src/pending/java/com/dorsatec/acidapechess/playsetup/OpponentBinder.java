package com.dorsatec.acidapechess.playsetup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Builds a fresh model for the white panel from the settings' white player and white time. The
 * panel's model is replaced, not mutated.
 */
final class OpponentBinder extends Lambda<Unit> implements Function1<Unit, Unit> {
    final PlayerSettingsPresenter this$0;
    final PlayerSettingsPresenter.PlayerTimePresenter $whiteTime;

    public final void bindOpponent(Unit unit) {
        this.$whiteTime.setModel(new PlayerSettingsPresenter.PlayerTimePresenter.PlayerTimeModel(this.this$0.getModel().getWhite(), this.this$0.getModel().getTimes().getWhite()));
    }

    @Override
    public Unit invoke(Unit unit) {
        bindOpponent(unit);
        return Unit.INSTANCE;
    }

    OpponentBinder(PlayerSettingsPresenter.PlayerTimePresenter playerTimePresenter, PlayerSettingsPresenter playerSettingsPresenter) {
        super(1);
        this.$whiteTime = playerTimePresenter;
        this.this$0 = playerSettingsPresenter;
    }
}
