/*
 * Property reference that lets createFlowProperty read and write PositionEditor's selection. get
 * goes to currentPosition and set goes to setValue, so writes through positionState change which
 * entries are enabled.
 */
package com.dorsatec.acidapechess.picker;

import app.chess.board.Position;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class PositionProperty extends MutablePropertyReference0Impl {
    PositionProperty(Object obj) {
        super(obj, PositionEditor.class, "value", "getValue()Lcom/example/chesslib/Position;", 0);
    }

    @Override
    public Object get() {
        return ((PositionEditor) this.receiver).currentPosition();
    }

    @Override
    public void set(Object obj) {
        ((PositionEditor) this.receiver).setValue((Position) obj);
    }
}
