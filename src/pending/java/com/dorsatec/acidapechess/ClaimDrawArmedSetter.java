package com.dorsatec.acidapechess;

import com.pelnoria.apeapp.core.events.EmittersKt;
import com.dorsatec.acidapechess.icons.ActionIcons;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class ClaimDrawArmedSetter extends Lambda implements Function2 {
    public static final ClaimDrawArmedSetter INSTANCE = new ClaimDrawArmedSetter();

    ClaimDrawArmedSetter() {
        super(2);
    }

    /**
     * Switches the draw action icon between claim and offer, then emits a change for
     * claimDrawArmed. The icon is set first, so listeners see it already updated.
     */
    public final void applyClaimDrawArmed(GamePage gamePage, boolean z) {
        gamePage.getDrawAction().setImage(z ? ActionIcons.INSTANCE.getClaimDrawIcon() : ActionIcons.INSTANCE.getOfferDrawIcon());
        EmittersKt.emitUnit(gamePage.getClaimDrawArmedProperty().getOnChanged());
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        applyClaimDrawArmed((GamePage) obj, ((Boolean) obj2).booleanValue());
        return Unit.INSTANCE;
    }
}
