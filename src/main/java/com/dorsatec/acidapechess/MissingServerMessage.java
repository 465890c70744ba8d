/*
 * Log text for a saved account whose server key matches no descriptor. The string naming the
 * unmatched key is built only when invoke runs, from the captured AccountState.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MissingServerMessage extends Lambda<String> implements Function0<String> {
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
