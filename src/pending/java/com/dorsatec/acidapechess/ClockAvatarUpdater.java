package com.dorsatec.acidapechess;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * The avatar is shown only when the description is non-null. The same null check decides whether a
 * Country is parsed or the avatar is cleared.
 */
final class ClockAvatarUpdater extends Lambda<Unit> implements Function1<Unit, Unit> {
    ClockAvatarUpdater(AvatarView target, GameClockView.ClockPanel owner) {
        super(1);
        this.target = target;
        this.owner = owner;
    }

    public final void apply(Unit it) {
        target.setVisible(owner.getModel().getDescription() != null);
        final String description = owner.getModel().getDescription();
        target.setAvatar(
                description != null ?
                        Country.Companion.parse(description) :
                        null);
    }

    @Override
    public Unit invoke(Unit p1) {
        apply(p1);
        return Unit.INSTANCE;
    }

    private final AvatarView target;
    private final GameClockView.ClockPanel owner;
}
