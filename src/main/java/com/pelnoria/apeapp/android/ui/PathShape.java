/*
 * PlatformPath backed by one Android Path that every builder call changes in place. Framework
 * rectangles, directions and matrices are converted through helper classes before being applied.
 * getPath returns that live Path, which ShapePathKt uses to hand it to Android drawing code.
 */
package com.pelnoria.apeapp.android.ui;

import android.graphics.Path;
import android.graphics.RectF;

import app.ui.widget.FloatRect;
import app.ui.widget.Path2;
import app.ui.widget.PathBuilder;
import app.ui.widget.PlatformPath;

public final class PathShape implements PlatformPath {
    private final Path path = new Path();

    @Override
    public void close() {
        path.close();
    }

    @Override
    public void addRect(final FloatRect rect, final Path2.PathDirection dir) {
        final RectF rectF = BoundsRects.toRectF(rect);
        final Path path = this.path;
        final Path.Direction direction = PathDirections.toPathDirection(dir);
        path.addRect(rectF, direction);
    }

    @Override
    public void transform(final PathBuilder matrix) {
        // The matrix is applied to the existing points in place, so only shapes added afterwards
        // are untransformed.
        path.transform(WebViewMatrixHelper.getMatrix(matrix));
    }

    @Override
    public FloatRect getBounds() {
        final RectF rectF = new RectF();
        path.computeBounds(rectF, true);
        // The bounds are copied into a new FloatRect, so callers cannot change the path through
        // the returned value.
        return new FloatRect(rectF.left, rectF.top, rectF.right, rectF.bottom);
    }

    public final Path getPath() {
        return path;
    }

    @Override
    public void addCircle(final float x, final float y, final float radius, final Path2.PathDirection dir) {
        final Path path = this.path;
        final Path.Direction direction = PathDirections.toPathDirection(dir);
        path.addCircle(x, y, radius, direction);
    }

    @Override
    public void moveTo(final float x, final float y) {
        path.moveTo(x, y);
    }

    @Override
    public void lineTo(final float x, final float y) {
        path.lineTo(x, y);
    }
}
