/*
 * Draws an image over the square: on each draw call the fill destination is loaded through the
 * app's image loader and drawn into the RectHolder's rectangle, with null as the source rectangle.
 */
package com.dorsatec.acidapechess.board.highlight;

import com.dorsatec.acidapechess.arrows.settings.SquareItem;

import app.ui.widget.App;
import app.ui.widget.Destination;
import app.ui.widget.DrawingSurface;

/**
 * A square-sized image fill.
 */
public final class SquareFillHighlight extends SquareItem {
    /**
     * Stored unchanged by the constructor and loaded again on every draw.
     */
    private final Destination fill;

    public SquareFillHighlight(App app, String id, Destination fill, boolean visible) {
        super(app, id, visible);
        this.fill = fill;
    }

    @Override public void draw(DrawingSurface surface, RectHolder rectHolder) {
        // mask 24: both trailing flags take their default values
        DrawingSurface.DefaultMethods.drawBitmapFilteredDefaults(surface,
                getApp().getImageLoader().loadAt(fill, null),
                null, rectHolder.getRect(), false, false, 24, null);
    }
}
