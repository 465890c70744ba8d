package com.dorsatec.acidapechess.board.animation;

import com.dorsatec.acidapechess.arrows.settings.BoardGeometry;

import f.d0;
import f.m0.c.p;
import f.m0.d.s;

/**
 * A geometry change repaints the overlay, because onDraw works out square bounds from the current
 * geometry on every draw.
 */
final class HighlightGeometryObserver extends s implements p<HighlightOverlay, BoardGeometry, d0> {
    public static final HighlightGeometryObserver INSTANCE = new HighlightGeometryObserver();

    HighlightGeometryObserver() {
        super(2);
    }

    @Override
    public d0 invoke(HighlightOverlay highlightOverlay, BoardGeometry boardGeometry) {
        onGeometryChanged(highlightOverlay, boardGeometry);
        return d0.a;
    }

    public final void onGeometryChanged(HighlightOverlay highlightOverlay, BoardGeometry boardGeometry) {
        highlightOverlay.invalidate();
    }
}
