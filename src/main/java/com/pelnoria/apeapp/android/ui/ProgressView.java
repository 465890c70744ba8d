/*
 * Wraps an Android horizontal ProgressBar as a widget whose level, maximum and color are set
 * through the ColorTarget interface. The inner ProgressBarView routes drawing, layout, measuring,
 * key and touch events to the BaseWidget handlers, passing the ProgressBar's own behavior as a
 * callback the handler can run. tintColor records the color last applied, so setColor can skip
 * repeats and knows when a filter must be cleared. Subclasses may pass add as false and set their
 * own view, but getProgressBar casts that view, so it must still be a ProgressBar.
 */
package com.pelnoria.apeapp.android.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ProgressBar;

import app.ui.widget.App;
import app.ui.widget.ColorTarget;
import app.ui.widget.ColorWidget;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public class ProgressView extends BaseWidget implements ColorTarget {

    /**
     * setColor compares against this value, so a call with the default color changes nothing.
     */
    private Integer tintColor = ColorWidget.ColorDefaults.INSTANCE.getDefaultColor();

    private final class ProgressBarView extends ProgressBar {

        @Override
        public void onDraw(final Canvas canvas) {
            // The handler receives the superclass draw as a callback, so BaseWidget decides
            // whether and when the bar paints itself.
            handleDraw(canvas, new Function0() {
                @Override
                public Object invoke() {
                     invoke_2();
                     return Unit.INSTANCE;
                }
                public final void invoke_2() { ProgressBarView.super.onDraw(canvas); }
            });
        }

        @Override
        protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
            handleLayout(changed, left, top, right, bottom, new Function0() {
                @Override
                public Object invoke() {
                    invoke_2();
                    return Unit.INSTANCE;
                }
                public final void invoke_2() { ProgressBarView.super.onLayout(changed, left, top, right, bottom); }
            });
        }

        @Override
        protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
            handleMeasure(widthMeasureSpec, heightMeasureSpec, new Function0() {
                @Override
                public Object invoke() {
                    invoke_2();
                    return Unit.INSTANCE;
                }
                public final void invoke_2() { ProgressBarView.super.onMeasure(widthMeasureSpec, heightMeasureSpec); }
            }, new Function2() {
                @Override
                public Object invoke(Object o0, Object o1) {
                    apply(((Number) o0).intValue(), ((Number) o1).intValue());
                    return Unit.INSTANCE;
                }
                public final void apply(final int w, final int h) { ProgressView.ProgressBarView.this.setMeasuredDimension(w, h); }
            });
        }

        @Override
        public boolean onKeyPreIme(final int keyCode, final KeyEvent event) {
            return handleKeyPreIme(event, new Function0<Boolean>() {
                @Override
                public final Boolean invoke() { return Boolean.valueOf(ProgressBarView.super.onKeyPreIme(keyCode, event)); }
            });
        }

        @Override
        public boolean onTouchEvent(final MotionEvent event) {
            return handleTouchEvent(event, new Function0<Boolean>() {
                @Override
                public final Boolean invoke() { return Boolean.valueOf(ProgressView.ProgressBarView.super.onTouchEvent(event)); }
            });
        }

        /**
         * The horizontal style gives a determinate bar with a progress drawable, which setColor
         * tints.
         */
        public ProgressBarView() { super(AppContextKt.getContext(ProgressView.this), null, android.R.attr.progressBarStyleHorizontal); }
    }

    private final ProgressBar getProgressBar() { return (ProgressBar) getView(); }

    @Override
    public void setLevel(int level) { this.getProgressBar().setProgress( level); }

    @Override
    public Integer getColor() { return this.tintColor; }

    @Override
    public void setMax(int max) { this.getProgressBar().setMax( max); }

    @Override
    public void setColor(Integer color) {

        // areEqual treats two nulls as equal, so clearing an already cleared color does nothing.
        if ( Intrinsics.areEqual( color, this.tintColor ) )
           return;

        // A null color removes the filter only when one was set before; SRC_ATOP recolors the
        // drawn progress while keeping its alpha.
        if (color != null)
            this.getProgressBar().getProgressDrawable().setColorFilter( color, PorterDuff.Mode.SRC_ATOP );
        else if (this.tintColor != null)
           this.getProgressBar().getProgressDrawable().setColorFilter( (ColorFilter)null );

        tintColor = color;
    }

    @Override
    public int getPosition() { return this.getProgressBar().getProgress(); }

    protected ProgressView(App appContext, boolean add) {
        super( appContext, false, 2, null );

        if (add)
           setView( new ProgressBarView() );
    }

    public ProgressView(App appContext) {
        this( appContext, true );
    }
}
