/*
 * Wraps an Android Canvas and its App in a CanvasRenderer and returns it as the platform-neutral
 * DrawingSurface.
 */
package com.pelnoria.apeapp.android.ui;

import android.graphics.Canvas;

import app.ui.widget.App;
import app.ui.widget.DrawingSurface;

public final class CanvasShapeFactory {
    public static final DrawingSurface create(final Canvas canvas, final App app) {
        return new CanvasRenderer(app, canvas);
    }
}
