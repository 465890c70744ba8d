/*
 * Turns a captured move into its string form. toString runs only when invoke is called.
 */
package com.dorsatec.acidapechess;

import app.chess.board.Move;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MoveStringSupplier extends Lambda<String> implements Function0<String> {
    final Move $move;

    MoveStringSupplier(Move move) {
        super(0);
        this.$move = move;
    }

    @Override
    public final String invoke() {
        return this.$move.toString();
    }
}
