/*
 * Invalidation callback for the geometry property of MoveIndicatorLayer, which hands this shared
 * instance to ValueStates.pairState. invoke forwards to onChanged, which discards the new
 * BoardGeometry and marks the layer for redraw.
 */
package com.dorsatec.acidapechess.board.animation;

import com.dorsatec.acidapechess.arrows.settings.BoardGeometry;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class GeometryObserver extends Lambda<Unit> implements Function2<MoveIndicatorLayer, BoardGeometry, Unit> {
    public static final GeometryObserver instance = new GeometryObserver();

    GeometryObserver() {
        super(2);
    }

    @Override
    public Unit invoke(MoveIndicatorLayer moveIndicatorLayer, BoardGeometry boardGeometry) {
        onChanged(moveIndicatorLayer, boardGeometry);
        return Unit.INSTANCE;
    }

    /**
     * The new geometry is not stored here, because performDraw reads it back through getGeometry
     * on every frame.
     */
    public final void onChanged(MoveIndicatorLayer moveIndicatorLayer, BoardGeometry boardGeometry) {
        moveIndicatorLayer.invalidate();
    }
}
