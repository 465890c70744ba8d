/*
 * Holds one theme's square and frame images plus its layout numbers and hands them out unchanged.
 * Identity rests on the id alone: equals needs the exact class BoardTheme and an equal id, and
 * hashCode and toString use only the id. So two themes with the same id and different images count
 * as equal, which matches ThemeRegistry keying themes by id.
 */
package com.dorsatec.acidapechess.board.theme;

import app.ui.widget.Destination;

import kotlin.jvm.internal.Intrinsics;

/**
 * A set of images to render the squares and frame on.
 * Does not include the pieces.
 */
public final class BoardTheme extends Theme {
    private final Destination lightSquare;
    private final Destination darkSquare;
    private final Destination frame;
    private final boolean flipped;
    private final double scaleFactor;
    private final double margin;

    public BoardTheme(String id, String name, Destination preview,
                      Destination lightSquare,
                      Destination darkSquare,
                      Destination frame,
                      boolean flipped, double scaleFactor, double margin) {
        super(id, name, preview);
        this.lightSquare = lightSquare;
        this.darkSquare = darkSquare;
        this.frame = frame;
        this.flipped = flipped;
        this.scaleFactor = scaleFactor;
        this.margin = margin;
    }

    public Destination getLightSquare() {
        return lightSquare;
    }

    public Destination getDarkSquare() {
        return darkSquare;
    }

    public Destination getFrame() {
        return frame;
    }

    public double getMargin() {
        return margin;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact runtime classes rather than using instanceof, so a PieceTheme with the
        // same id is never equal; a null argument yields a null class and false.
        if (!Intrinsics.areEqual(o != null ? o.getClass() : null, BoardTheme.class)) {
            return false;
        }
        Theme other = (BoardTheme) o;
        if (!Intrinsics.areEqual(getId(), other.getId())) {
            return false;
        }
        return true;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public double getScaleFactor() {
        return scaleFactor;
    }

    @Override
    public int hashCode() {
        // Agrees with equals, which compares only the id.
        return getId().hashCode();
    }

    @Override
    public String toString() {
        return "BoardTheme(id='" + getId() + "')";
    }
}
