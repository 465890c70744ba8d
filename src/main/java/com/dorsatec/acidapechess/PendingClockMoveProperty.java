/*
 * Writable property reference bound to one GamePage's pending clock move.
 */
package com.dorsatec.acidapechess;

import app.chess.board.Move;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class PendingClockMoveProperty extends MutablePropertyReference0Impl {
    PendingClockMoveProperty(Object obj) {
        super(obj, GamePage.class, "pendingClockMove", "getPendingClockMove()Lcom/pelnoria/chesslib/Move;", 0);
    }

    /**
     * get returns whatever getPendingClockMove holds, and set casts its argument to Move before
     * passing it to setPendingClockMove.
     */
    @Override
    public Object get() {
        return ((GamePage) this.receiver).getPendingClockMove();
    }

    @Override
    public void set(Object obj) {
        ((GamePage) this.receiver).setPendingClockMove((Move) obj);
    }
}
