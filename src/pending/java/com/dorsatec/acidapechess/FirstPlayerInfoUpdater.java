package com.dorsatec.acidapechess;

import com.dorsatec.acidapechess.otb.core.OtbPlayerIdentityMapper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Feeds the top picture from the white slot: its update time, the model's full name and its mapped
 * identity. The last field is always null.
 */
final class FirstPlayerInfoUpdater extends Lambda<Unit> implements Function1<Unit, Unit> {
    FirstPlayerInfoUpdater(PlayerPictureWidget target, GameClockView owner) {
        super(1);
        this.target = target;
        this.owner = owner;
    }

    public final void apply(Unit it) {
        target.setValue(new PlayerPictureWidget.Info(
                owner.getModel().getWhiteSlot().getUpdatedAt(),
                owner.getModel().getName(),
                OtbPlayerIdentityMapper.fromPlayer(owner.getModel().getWhiteSlot()),
                null));
    }

    @Override
    public Unit invoke(Unit p1) {
        apply(p1);
        return Unit.INSTANCE;
    }

    private final PlayerPictureWidget target;
    private final GameClockView owner;
}
