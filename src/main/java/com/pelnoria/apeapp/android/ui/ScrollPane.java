/*
 * Exposes an Android ScrollView as a container widget. The inner ScrollPaneView sends each touch,
 * key, measure, layout and draw callback to the container's shared handlers. It passes the
 * ScrollView's default behavior to them as a callback, so the container decides when that default
 * runs. The fillViewport setting is kept in a field and pushed to the ScrollView whenever it is
 * set.
 */
package com.pelnoria.apeapp.android.ui;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ScrollView;

import app.ui.widget.App;
import app.ui.widget.FillViewportHolder;
import app.ui.widget.ScrollContainer;
import kotlin.Unit;

public final class ScrollPane extends ViewGroupContainer implements FillViewportHolder {
    private boolean fillViewport;

    public ScrollPane(App app) {
        // The defaults mask 2 forces the second argument to false, so the parent creates no
        // ContainerView and the ScrollView set below is the only view; the cast in getScrollView
        // depends on that.
        super(app, false, 2, null);
        this.fillViewport = ScrollContainer.ScrollDefaults.INSTANCE.getDefaultFillViewport();
        setView(new ScrollPaneView());
    }

    private final ScrollView getScrollView() {
        return (ScrollView) getView();
    }

    @Override
    public boolean getFillViewport() {
        return this.fillViewport;
    }

    @Override
    public void setFillViewport(boolean z) {
        this.fillViewport = z;
        getScrollView().setFillViewport(z);
    }

    private final class ScrollPaneView extends ScrollView {
        public ScrollPaneView() {
            super(AppContextKt.getContext(ScrollPane.this));
        }

        @Override
        public boolean onTouchEvent(MotionEvent motionEvent) {
            return ScrollPane.this.handleTouchEvent(motionEvent, () -> super.onTouchEvent(motionEvent));
        }

        @Override
        public boolean onKeyPreIme(int i, KeyEvent keyEvent) {
            return ScrollPane.this.handleKeyPreIme(keyEvent, () -> super.onKeyPreIme(i, keyEvent));
        }

        @Override
        public void onMeasure(int i, int i2) {
            ScrollPane.this.handleMeasure(i, i2, () -> {
                super.onMeasure(i, i2);
                return Unit.INSTANCE;
            }, (width, height) -> {
                // The container computes the size and returns it through this callback; width and
                // height arrive boxed and are unboxed before setMeasuredDimension.
                setMeasuredDimension(((Number) width).intValue(), ((Number) height).intValue());
                return Unit.INSTANCE;
            });
        }

        @Override
        public void onLayout(boolean z, int i, int i2, int i3, int i4) {
            // Unlike the plain container, this offers ScrollView's own onLayout, which positions
            // the scrolled child.
            ScrollPane.this.handleLayout(z, i, i2, i3, i4, () -> {
                super.onLayout(z, i, i2, i3, i4);
                return Unit.INSTANCE;
            });
        }

        @Override
        public void onDraw(Canvas canvas) {
            ScrollPane.this.handleDraw(canvas, () -> {
                super.onDraw(canvas);
                return Unit.INSTANCE;
            });
        }
    }
}
