/*
 * Zero-argument callback that accepts one challenge. When invoked, it gets the account from the
 * blocked-account wrapper, calls acceptChallenge with the captured challenge's key, and returns
 * Unit as Function0 requires.
 */
package com.dorsatec.acidapechess;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AccountGameStoreAction extends Lambda implements Function0 {
    final ChessAccountManager.AccountBlocked $accountBlocked;
    final ChessAccount.ChallengeInfo $challenge;

    AccountGameStoreAction(ChessAccountManager.AccountBlocked accountBlocked, ChessAccount.ChallengeInfo challengeInfo) {
        super(0);
        this.$accountBlocked = accountBlocked;
        this.$challenge = challengeInfo;
    }

    @Override
    public Object invoke() {
        accept();
        return Unit.INSTANCE;
    }

    /**
     * The account is looked up when the action runs, not when it is created.
     */
    public final void accept() {
        this.$accountBlocked.getAccount().acceptChallenge(this.$challenge.getKey());
    }
}
