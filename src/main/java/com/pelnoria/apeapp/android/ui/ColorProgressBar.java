/*
 * Wraps an Android ProgressBar as a widget whose tint can be changed at runtime. The tint is
 * applied as a color filter on the bar's indeterminate drawable. The inner ProgressBarView routes
 * its draw, measure, layout, touch and key-pre-IME callbacks through the widget's handle* methods.
 * Each of those methods receives the platform's own implementation as a callback, so the widget
 * decides when to run it.
 */
package com.pelnoria.apeapp.android.ui;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ProgressBar;

import app.ui.widget.api.ActivityIndicator;
import app.ui.widget.App;
import app.ui.widget.api.TintTarget;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ColorProgressBar extends BaseWidget implements TintTarget
{
    /**
     * Holds the value returned by getTintColor; setTintColor compares against it to decide whether
     * the drawable needs updating.
     */
    private Integer tintColor;

    public ColorProgressBar(App app)
    {
        super(app, false, 2, null);

        tintColor = ActivityIndicator.TintDefaults.INSTANCE.getDefaultTint();
        final ProgressBarView widget = new ProgressBarView();

        // Installs the ProgressBarView; getProgressBar casts getView, so it depends on this view
        // being set here.
        setView(widget);
    }

    private ProgressBar getProgressBar()
    {
        return (ProgressBar) getView();
    }

    @Override
    public Integer getTintColor()
    {
        return tintColor;
    }

    @Override
    public void setTintColor(Integer newValue)
    {
        // The comparison is null-safe, so setting the same color, or null twice, leaves the
        // drawable untouched.
        if (Intrinsics.areEqual(newValue, tintColor) == false)
        {
            if (newValue != null)
            {
                // SRC_ATOP keeps the drawable's own alpha and paints the tint color over its
                // visible pixels.
                getProgressBar().getIndeterminateDrawable().setColorFilter(newValue, PorterDuff.Mode.SRC_ATOP);
            }
            else if (tintColor != null)
            {
                // Reaching this branch means the new value is null and differs from the old one,
                // so any existing filter is cleared.
                getProgressBar().getIndeterminateDrawable().setColorFilter(null);
            }

            // The field is recorded only after the drawable has been updated.
            tintColor = newValue;
        }
    }

    /**
     * Inner ProgressBar subclass built with the widget's context, so it can reach both the
     * widget's handlers and its own super methods.
     */
    private final class ProgressBarView extends ProgressBar
    {
        public ProgressBarView()
        {
            super(AppContextKt.getContext(ColorProgressBar.this));
        }

        @Override
        public void onDraw(final Canvas canvas)
        {
            ColorProgressBar.this.handleDraw(canvas, new Function0<Unit>()
            {
                @Override
                public Unit invoke()
                {
                    ProgressBarView.super.onDraw(canvas);
                    return Unit.INSTANCE;
                }
            });
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
        {
            // Two callbacks are passed: one runs the platform measurement, and the other sets
            // explicit dimensions. The second is needed because setMeasuredDimension can only be
            // called from inside the View subclass.
            ColorProgressBar.this.handleMeasure(widthMeasureSpec, heightMeasureSpec, new Function0<Unit>()
            {
                @Override
                public Unit invoke()
                {
                    ProgressBarView.super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return Unit.INSTANCE;
                }
            }, new Function2<Integer, Integer, Unit>()
            {
                @Override
                public Unit invoke(final Integer width, final Integer height)
                {
                    setMeasuredDimension(width, height);
                    return Unit.INSTANCE;
                }
            });
        }

        @Override
        public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom)
        {
            ColorProgressBar.this.handleLayout(changed, left, top, right, bottom, new Function0<Unit>()
            {
                @Override
                public Unit invoke()
                {
                    ProgressBarView.super.onLayout(changed, left, top, right, bottom);
                    return Unit.INSTANCE;
                }
            });
        }

        @Override
        public boolean onTouchEvent(final MotionEvent event)
        {
            // The touch result is whatever the widget's handler returns, which may or may not come
            // from the platform implementation.
            return ColorProgressBar.this.handleTouchEvent(event, new Function0<Boolean>()
            {
                @Override
                public Boolean invoke()
                {
                    return ProgressBarView.super.onTouchEvent(event);
                }
            });
        }

        @Override
        public boolean onKeyPreIme(final int keyCode, final KeyEvent event)
        {
            // keyCode is not passed to handleKeyPreIme; it is captured only for the fallback call
            // to the super method.
            return ColorProgressBar.this.handleKeyPreIme(event, new Function0<Boolean>()
            {
                @Override
                public Boolean invoke()
                {
                    return ProgressBarView.super.onKeyPreIme(keyCode, event);
                }
            });
        }
    }
}
