package com.pelnoria.apeapp.android.ui;

import android.graphics.Matrix;

import app.ui.widget.PathBuilder;

public final class WebViewMatrixHelper {
    /**
     * Throws ClassCastException unless the transform is a MatrixTransform.
     */
    public static final Matrix getMatrix(PathBuilder pathBuilder) {
        return ((MatrixTransform) pathBuilder.getTransform()).getMatrix();
    }
}
