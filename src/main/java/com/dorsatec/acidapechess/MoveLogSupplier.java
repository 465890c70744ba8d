/*
 * Turns a captured move into its string form for logging. toString runs only when invoke is
 * called.
 */
package com.dorsatec.acidapechess;

import app.chess.board.Move;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MoveLogSupplier extends Lambda<String> implements Function0<String> {
    final Move $it;

    MoveLogSupplier(Move move) {
        super(0);
        this.$it = move;
    }

    @Override
    public final String invoke() {
        return this.$it.toString();
    }
}
