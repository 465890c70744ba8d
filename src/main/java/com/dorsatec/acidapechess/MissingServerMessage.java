package com.dorsatec.acidapechess;

import f.m0.c.a;
import f.m0.d.s;

/**
 * Log text for a saved account whose server key matches no known server. The text includes that
 * key.
 */
final class MissingServerMessage extends s<String> implements a<String> {
    final ChessAccountManager.AccountState $state;

    @Override
    public final String invoke() {
        return "cannot load chess account for nonexistent server " + this.$state.getServer();
    }

    MissingServerMessage(ChessAccountManager.AccountState accountState) {
        super(0);
        this.$state = accountState;
    }
}
