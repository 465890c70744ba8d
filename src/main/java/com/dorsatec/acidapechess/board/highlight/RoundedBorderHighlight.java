/*
 * Draws one square highlight in two passes: a gradient fill of the rectangle from the RectHolder,
 * then a stroke of that same rectangle in a single color. The constructor fixes every color and
 * the dashed flag, and draw reads them on each call, so a different look needs a new instance. The
 * visible flag goes to SquareItem unchanged.
 */
package com.dorsatec.acidapechess.board.highlight;

import com.dorsatec.acidapechess.arrows.settings.SquareItem;

import app.ui.widget.App;
import app.ui.widget.DpSize;
import app.ui.widget.DrawingSurface;
import app.ui.widget.Gradient;
import app.ui.widget.GradientShader;
import app.ui.widget.ShaderBase;

/**
 * Fills the square with a gradient and strokes a border around it, dashed if requested.
 */
public final class RoundedBorderHighlight extends SquareItem {
    private final int color;
    private final int startColor;
    private final int endColor;
    private final boolean dashed;

    public RoundedBorderHighlight(App app, String id, int color, int startColor, int endColor,
                                  boolean visible, boolean dashed) {
        super(app, id, visible);
        this.color = color;
        this.startColor = startColor;
        this.endColor = endColor;
        this.dashed = dashed;
    }

    /**
     * The fill runs from startColor to endColor, bottom-left to top-right, with a DpSize of 6
     * scaled units; the stroke is 3 scaled units wide, and when dashed it composes a
     * GradientShader built from {8, 8} scaled units and 0 with that same 6-unit DpSize effect.
     */
    @Override
    public void draw(DrawingSurface surface, RectHolder rectHolder) {
        // mask 8: the trailing flag takes its default value
        DrawingSurface.DefaultMethods.fillGlyphsDefaults(surface,
                rectHolder.getRect(),
                new Gradient(new int[] {startColor, endColor}, Gradient.Orientation.BOTTOM_LEFT_TOP_RIGHT),
                new DpSize(getApp(), scaleToPixelsFloat(6)),
                false, 8, null);
        // mask 16: the trailing flag takes its default value
        DrawingSurface.DefaultMethods.strokeTextDefaults(surface,
                rectHolder.getRect(),
                color,
                scaleToPixelsFloat(3),
                dashed ? new ShaderBase(getApp(), getApp().getInput().composeEffects(
                        new GradientShader(getApp(), new float[] {scaleToPixelsFloat(8), scaleToPixelsFloat(8)}, 0).getNativeEffect(),
                        new DpSize(getApp(), scaleToPixelsFloat(6)).getNativeEffect()))
                        : new DpSize(getApp(), scaleToPixelsFloat(6)),
                false, 16, null);
    }
}
