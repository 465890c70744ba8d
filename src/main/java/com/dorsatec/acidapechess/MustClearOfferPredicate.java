package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Bound reference used as a filter. It is true for offer subpages that the receiver page says must
 * be cleared after a position update.
 */
final class MustClearOfferPredicate extends FunctionReferenceImpl implements Function1<OfferPage, Boolean> {
    MustClearOfferPredicate(Object obj) {
        super(1, obj, GamePage.class, "mustClearOfferAfterPositionUpdate", "mustClearOfferAfterPositionUpdate(Lcom/dorsatec/acidapechess/OfferSubpage;)Z", 0);
    }

    @Override
    public final Boolean invoke(OfferPage offerPage) {
        return Boolean.valueOf(GamePage.shouldClearOffer((GamePage) this.receiver, offerPage));
    }
}
