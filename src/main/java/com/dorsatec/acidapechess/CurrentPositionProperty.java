/*
 * Read-only property reference bound to one GamePage that returns its current position through
 * getCurrentPosition.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.internal.PropertyReference0Impl;

final class CurrentPositionProperty extends PropertyReference0Impl {
    CurrentPositionProperty(Object obj) {
        super(obj, GamePage.class, "currentPosition", "getCurrentPosition()Lcom/pelnoria/chesslib/Position;", 0);
    }

    @Override
    public Object get() {
        return ((GamePage) this.receiver).getCurrentPosition();
    }
}
