/*
 * Change callback for the highlight overlay's geometry property. One shared instance gets the
 * overlay and the new geometry, ignores the geometry and only invalidates the overlay. The repaint
 * then reads the current geometry for its square bounds. It keeps no state, so one instance can
 * serve every overlay.
 */
package com.dorsatec.acidapechess.board.animation;

import com.dorsatec.acidapechess.arrows.settings.BoardGeometry;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class HighlightGeometryObserver extends Lambda<Unit> implements Function2<HighlightOverlay, BoardGeometry, Unit> {
    public static final HighlightGeometryObserver INSTANCE = new HighlightGeometryObserver();

    HighlightGeometryObserver() {
        super(2);
    }

    @Override
    public Unit invoke(HighlightOverlay highlightOverlay, BoardGeometry boardGeometry) {
        onGeometryChanged(highlightOverlay, boardGeometry);
        return Unit.INSTANCE;
    }

    public final void onGeometryChanged(HighlightOverlay highlightOverlay, BoardGeometry boardGeometry) {
        highlightOverlay.invalidate();
    }
}
