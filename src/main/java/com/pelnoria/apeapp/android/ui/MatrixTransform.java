/*
 * Accumulates PathSink operations into a single Android Matrix that callers read through
 * getMatrix.
 */
package com.pelnoria.apeapp.android.ui;

import android.graphics.Matrix;

import app.ui.widget.PathSink;

public final class MatrixTransform
implements PathSink {

    private final Matrix matrix;

    public MatrixTransform() {
        this.matrix = new Matrix();
    }

    @Override
    public void scale(float sx, float sy, float px, float py) {
        // Post calls apply after the existing transform, so order matters: scale then translate
        // shifts the already scaled result by (dx, dy).
        this.matrix.postScale(sx, sy, px, py);
    }

    @Override
    public void translate(float dx, float dy) {
        this.matrix.postTranslate(dx, dy);
    }

    @Override
    public void rotate(float degrees) {
        this.matrix.postRotate(degrees);
    }

    /**
     * Returns the live field, so later sink calls keep changing what the caller holds.
     */
    public final Matrix getMatrix() {
        return this.matrix;
    }

    @Override
    public void preTranslate(float dx, float dy) {
        // Pre calls apply before all earlier steps, so this translation acts first.
        this.matrix.preTranslate(dx, dy);
    }

    @Override
    public void rotateAround(float degrees, float px, float py) {
        this.matrix.postRotate(degrees, px, py);
    }

    @Override
    public void preRotate(float degrees) {
        this.matrix.preRotate(degrees);
    }
}
