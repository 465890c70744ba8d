package com.dorsatec.acidapechess.arrows.settings;

import app.chess.board.Position;
import app.ui.widget.FloatRect;
import app.ui.widget.PointF;

import kotlin.jvm.internal.Intrinsics;

// Maps between board squares and surface coordinates for an 8x8 board drawn on a square surface
// with an inner padding on each edge.
public final class BoardGeometry {

    // Fraction of the surface left as padding on each edge before the board.
    private final double relativeInnerPadding;
    private final boolean flipped;  // whether the board is seen from black's side

    public BoardGeometry(double relativeInnerPadding, boolean flipped) {
        this.relativeInnerPadding = relativeInnerPadding;
        this.flipped = flipped;
    }

    /**
     * With padding 0.05 the fraction is 0.1125, so an 800-pixel surface gives 90-pixel squares.
     */
    public final double squareSize(double surfaceSize) { return _squareFraction() * surfaceSize; }

    // Fraction of the surface one square occupies: after [relativeInnerPadding] on each edge a span
    // of (1 - 2 * padding) carries eight squares.
    public final double _squareFraction() { return (1.0 - relativeInnerPadding * 2) / 8; }

    // Padding on each edge of a surface of [surfaceSize].
    public final double applyPadding(double surfaceSize) {
        return surfaceSize * relativeInnerPadding;
    }

    /**
     * Pixel rectangle of the square, with the flip applied; width and height both equal
     * squareSize.
     */
    public final FloatRect squareBounds(int square, double surfaceSize) {
        double size = squareSize(surfaceSize);
        PointF origin = squareTopLeft(square, surfaceSize);
        var size2 = (float) size;
        return new FloatRect(origin.getX(), origin.getY(), origin.getX() + size2, origin.getY() + size2);
    }

    /**
     * Uses display column and row, not board file and rank. With padding 0.05 on 800 pixels,
     * display column 2 and row 3 give (220, 310).
     */
    public final PointF squareTopLeft(int square, double surfaceSize) {
        int file = fileOf(square);
        int rank = rankOf(square);
        double padding = applyPadding(surfaceSize);
        double size = squareSize(surfaceSize);
        return new PointF((float) (padding + file * size), (float) (padding + rank * size));
    }

    // Top-left corner of the square in fractions of the surface.
    public final PointF squareCenter(int square) {
        int file = fileOf(square);
        int rank = rankOf(square);
        // Multiplied by surfaceSize, this equals squareTopLeft(square, surfaceSize).
        return new PointF((float) (relativeInnerPadding + _squareFraction() * file), (float) (relativeInnerPadding + _squareFraction() * rank));
    }

    // Square under the point (x, y) of a surface of [surfaceSize], or -1 when it lies outside the board.
    public final int hitTestSquare(float x, float y, double surfaceSize) {
        double size = squareSize(surfaceSize);
        double padding = applyPadding(surfaceSize);
        Position.Companion squares = Position.Companion;
        // Edges are inclusive, so a point on a shared border goes to the lower index, which is
        // found first.
        var file = java.util.stream.IntStream.range(0, 8).filter(i -> {
            double lower = (double) padding + i * size; double upper = (double) padding + (i + 1) * size;
            return x >= lower && x <= upper;
        }).findFirst().orElse(-1);
        if (file == -1) return -1;
        var rank = java.util.stream.IntStream.range(0, 8).filter(i -> {
            double lower = (double) padding + i * size; double upper = (double) padding + (i + 1) * size;
            return y >= lower && y <= upper;
        }).findFirst().orElse(-1);
        if (rank == -1) return -1;
        // Inverts fileOf and rankOf. Unflipped, display row 0 is rank 7; flipped, display column 0
        // is file 7.
        return squares.squareOf(flipped ? 7 - file : file, flipped ? rank : 7 - rank);
    }

    /**
     * Display column counted from the left. Flipping mirrors it, so file 0 then shows in column 7.
     */
    public final int fileOf(int square) {
        int file = Position.Companion.fileOf(square);
        return flipped ? 7 - file : file;
    }

    /**
     * Display row counted from the top. Unflipped, rank 7 is row 0; flipped, rank 0 is row 0.
     */
    public final int rankOf(int square) {
        int rank = Position.Companion.rankOf(square);
        return flipped ? rank : 7 - rank;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BoardGeometry)) return false;
        return Double.compare(relativeInnerPadding, ((BoardGeometry) o).relativeInnerPadding) == 0 && flipped == ((BoardGeometry) o).flipped;
    }

    @Override public int hashCode() {
        return Double.hashCode(relativeInnerPadding) * 31 + (flipped ? 1 : 0);
    }

    @Override public String toString() {
        return "BoardGeometry(relativeInnerPadding=" + relativeInnerPadding + ", flipped=" + flipped + ")";
    }

    public final boolean isFlipped() { return flipped; }
}
