package com.dorsatec.acidapechess;

import com.dorsatec.acidapechess.otb.core.OtbPlayerIdentityMapper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Feeds the bottom picture from the black slot. Unlike the first player, it uses the model's short
 * name. The last field is always null.
 */
final class SecondPlayerInfoUpdater extends Lambda<Unit> implements Function1<Unit, Unit> {
    SecondPlayerInfoUpdater(PlayerPictureWidget target, GameClockView owner) {
        super(1);
        this.target = target;
        this.owner = owner;
    }

    public final void apply(Unit it) {
        target.setValue(new PlayerPictureWidget.Info(
                owner.getModel().getBlackSlot().getUpdatedAt(),
                owner.getModel().getShortName(),
                OtbPlayerIdentityMapper.fromPlayer(owner.getModel().getBlackSlot()),
                null
        ));
    }

    @Override
    public Unit invoke(Unit p1) {
        apply(p1);
        return Unit.INSTANCE;
    }

    private final PlayerPictureWidget target;
    private final GameClockView owner;
}
