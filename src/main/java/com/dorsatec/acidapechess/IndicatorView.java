/*
 * A plain view that paints an optional board overlay. onDraw wraps the canvas in a shape factory
 * bound to the app and asks the overlay to draw at the view's current width and height. App
 * scoping and dp scaling go to a context host built from the view's context.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.pelnoria.apeapp.android.ui.CanvasShapeFactory;
import com.pelnoria.apeapp.core.BaseComponent;
import com.dorsatec.acidapechess.arrows.settings.BoardOverlay;
import com.dorsatec.acidapechess.ui2.ContextUtils;

import app.ui.widget.App;
import app.ui.widget.AppScoped;

public final class IndicatorView extends View implements AppScoped {
    private final AppScoped delegate = ContextUtils.createContextHost(getContext());
    private BoardOverlay indicator;

    public IndicatorView(Context context) {
        super(context);
    }

    public final BoardOverlay getIndicator() {
        return this.indicator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        BoardOverlay boardOverlay = this.indicator;
        // With no overlay set, nothing is painted, so the view stays blank.
        if (boardOverlay != null) {
            // The overlay receives the current width and height on every draw, so a resized view
            // redraws at its new size without any extra call.
            boardOverlay.onSquarePointer(CanvasShapeFactory.create(canvas, getApp()), getWidth(), getHeight());
        }
    }

    public final void setIndicator(BoardOverlay indicator) {
        this.indicator = indicator;
        // Requests a redraw so the new overlay, or its removal, appears on the next frame.
        invalidate();
    }

    @Override
    public int scaleToPixels(int value) {
        return this.delegate.scaleToPixels(value);
    }

    @Override
    public App getApp() {
        return this.delegate.getApp();
    }

    @Override
    public BaseComponent getAppContext() {
        return this.delegate.getAppContext();
    }

    @Override
    public int scaleToDp(int value) {
        return this.delegate.scaleToDp(value);
    }
}
