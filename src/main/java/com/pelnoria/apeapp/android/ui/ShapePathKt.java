/*
 * Unwraps a Path2 to the live Android Path. Its platform path must be a PathShape, or the cast
 * throws.
 */
package com.pelnoria.apeapp.android.ui;

import android.graphics.Path;

import app.ui.widget.Path2;

public final class ShapePathKt {
    public static final Path toPath(final Path2 path) {
        final PathShape pathShape = (PathShape) path.getPlatformPath();
        return pathShape.getPath();
    }
}
