/*
 * Predicate over offer pages, bound to one GamePage, that passes that page and the offer page to
 * the static GamePage.shouldClearOffer.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class MustClearOfferPredicate extends Lambda<Boolean> implements Function1<OfferPage, Boolean> {
    private final Object receiver;

    MustClearOfferPredicate(Object obj) {
        super(1);
        this.receiver = obj;
    }

    @Override
    public final Boolean invoke(OfferPage offerPage) {
        return Boolean.valueOf(GamePage.shouldClearOffer((GamePage) this.receiver, offerPage));
    }
}
