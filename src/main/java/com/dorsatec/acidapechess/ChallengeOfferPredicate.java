/*
 * Stateless predicate that is true only for offer pages whose offer type is CHALLENGE. Because it
 * holds no state, the single INSTANCE can be shared.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ChallengeOfferPredicate extends Lambda<Boolean> implements Function1<OfferPage, Boolean> {
    public static final ChallengeOfferPredicate INSTANCE = new ChallengeOfferPredicate();

    ChallengeOfferPredicate() {
        super(1);
    }

    @Override
    public final Boolean invoke(OfferPage offerPage) {
        return Boolean.valueOf(offerPage.getOfferType() == OfferPage.OfferType.CHALLENGE);
    }
}
