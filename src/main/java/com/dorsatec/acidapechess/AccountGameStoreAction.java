package com.dorsatec.acidapechess;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AccountGameStoreAction extends Lambda implements Function0 {
    final ChessAccountManager.AccountBlocked $accountBlocked;
    final ChessAccount.ChallengeInfo $challenge;

    AccountGameStoreAction(ChessAccountManager.AccountBlocked accountBlocked, ChessAccount.ChallengeInfo challengeInfo) {
        this.$accountBlocked = accountBlocked;
        this.$challenge = challengeInfo;
        super(0);
    }

    @Override
    public Object invoke() {
        accept();
        return Unit.INSTANCE;
    }

    /**
     * Accepts the challenge captured at construction, by its id, through the session from
     * $accountBlocked. Each invoke sends another accept.
     */
    public final void accept() {
        this.$accountBlocked.getSession().acceptChallenge(this.$challenge.getId());
    }
}
