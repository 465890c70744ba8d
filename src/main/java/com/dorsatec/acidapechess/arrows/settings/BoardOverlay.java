/*
 * Abstract base for a layer drawn on a board. It stores a name, whether it sits under the pieces,
 * whether it is interactive, a label and a z-order, and leaves drawing and pointer handling to
 * subclasses. LayerState is an immutable bundle of per-draw values (sizes, positions, style,
 * scheme and flags) that draw receives. Identity rests on the name: hashCode and toString return
 * it, and equals also requires the same runtime class. The AppScoped methods return the stored
 * component or delegate to the interface's default implementations.
 */
package com.dorsatec.acidapechess.arrows.settings;

import com.dorsatec.acidapechess.board.theme.PieceTheme;
import com.pelnoria.apeapp.core.BaseComponent;

import app.chess.board.Piece;
import app.ui.widget.App;
import app.ui.widget.AppScoped;
import app.ui.widget.DrawingSurface;
import app.ui.widget.PointF;

import kotlin.jvm.internal.Intrinsics;

// Base of a layer drawn on the board; overlays are equal when they have the same class and name.
public abstract class BoardOverlay implements AppScoped {
    private final BaseComponent appContext;

    /**
     * Key for equality and hashing, and the text toString returns.
     */
    private final String name;
    private final boolean underPieces;
    private final boolean interactive;
    private final String label;
    /**
     * Only stored and exposed through getZOrder; nothing in this class sorts by it.
     */
    private final int zOrder;

    public static final class LayerState {
        private final float size;
        private final float thickness;
        /**
         * Boxed, so unlike the other numeric fields its type admits null.
         */
        private final Double opacity;
        private final boolean dragging;
        private final Piece style;
        private final PointF center;
        private final PointF origin;
        private final boolean active;
        private final boolean hovered;
        private final PieceTheme scheme;

        public final PointF getCenter() {
            return this.center;
        }

        public final Double getOpacity() {
            return this.opacity;
        }

        public final float getSize() {
            return this.size;
        }

        public final PointF getOrigin() {
            return this.origin;
        }

        public final boolean isDragging() {
            return this.dragging;
        }

        public final boolean isActive() {
            return this.active;
        }

        public final boolean isHovered() {
            return this.hovered;
        }

        public final float getThickness() {
            return this.thickness;
        }

        public final Piece getStyle() {
            return this.style;
        }

        public final PieceTheme getScheme() {
            return this.scheme;
        }

        /**
         * Mind the order: origin comes before center, and style before thickness. Swapping the two
         * PointF arguments still compiles but mixes up the positions.
         */
        public LayerState(boolean active, float size, PointF origin, PointF center, Piece style, float thickness, Double opacity, boolean hovered, boolean dragging, PieceTheme scheme) {
            super();
            this.active = active;
            this.size = size;
            this.center = center;
            this.origin = origin;
            this.style = style;
            this.thickness = thickness;
            this.opacity = opacity;
            this.hovered = hovered;
            this.dragging = dragging;
            this.scheme = scheme;
        }
    }

    public final String getLabel() {
        return label;
    }

    public final boolean isInteractive() {
        return interactive;
    }

    @Override
    public int scaleToDp(int value) {
        return AppScoped.DefaultImpls.scaleToDp(this, value);
    }

    public final boolean isUnderPieces() {
        return underPieces;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // Comparing runtime classes rather than using instanceof keeps two subclasses with the
        // same name unequal. It also keeps equals symmetric between a subclass and its parent.
        if (other == null || !Intrinsics.areEqual(other.getClass(), getClass())) return false;

        return Intrinsics.areEqual(name, ((BoardOverlay) other).name);
    }

    @Override
    public App getApp() {
        return AppScoped.DefaultImpls.getApp(this);
    }

    @Override
    public BaseComponent getAppContext() {
        return appContext;
    }

    @Override
    public int hashCode() {
        // Uses only the name, which is consistent with equals, since equal overlays share a name.
        // Same-named overlays of different classes collide here but stay unequal.
        return name.hashCode();
    }

    @Override
    public int scaleToPixels(int value) {
        return AppScoped.DefaultImpls.scaleToPixels(this, value);
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public float scaleToPixelsFloat(float value) {
        return AppScoped.DefaultImpls.scaleToPixelsFloat(this, value);
    }

    /**
     * Stores every argument as given; nothing is checked.
     */
    public BoardOverlay(BaseComponent appContext, String name, boolean underPieces, boolean interactive, String label, int zOrder) {
        this.appContext = appContext;
        this.name = name;
        this.underPieces = underPieces;
        this.interactive = interactive;
        this.label = label;
        this.zOrder = zOrder;
    }

    public final int getZOrder() {
        return zOrder;
    }

    /**
     * Subclasses draw onto the given surface using the state built for this pass.
     */
    public abstract void draw(DrawingSurface canvas, LayerState state);

    public abstract void onSquarePointer(DrawingSurface widthMeasureSpec, int heightMeasureSpec, int childHeightMeasureSpec);

    public final String getName() {
        return this.name;
    }
}
