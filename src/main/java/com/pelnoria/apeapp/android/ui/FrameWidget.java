/*
 * Container widget backed by an Android FrameLayout, where children overlap and are placed by
 * gravity and margins. Whenever the child list changes, onChildrenChanged rebuilds each child
 * view's FrameLayout.LayoutParams from the widget's size, gravity, margin and fill settings. The
 * private FrameHost view forwards its draw, key, layout, measure and touch callbacks to the shared
 * handlers, passing the default FrameLayout behaviour as a callback.
 */
package com.pelnoria.apeapp.android.ui;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ui.widget.App;
import app.ui.widget.LabelSlot;
import app.ui.widget.LayoutFlags;
import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FrameWidget extends ViewGroupContainer implements LabelSlot {
    public FrameWidget(App app) {
        super(app, false, 2, null);
        setView(new FrameHost());
    }

    /**
     * Builds the params field by field from the widget. A missing width or height becomes -2
     * (WRAP_CONTENT); otherwise the value is converted through getDimension. Example: width null
     * and height 40 give WRAP_CONTENT by getDimension(widget2, 40).
     */
    private final ViewGroup.LayoutParams buildLayoutParams(Widget2 widget2) {
        Number num = widget2.getWidth();
        int dimension = num != null ? ComponentViewKt.getDimension(widget2, num.intValue()) : -2;
        Number num2 = widget2.getHeight();
        int dimension2 = num2 != null ? ComponentViewKt.getDimension(widget2, num2.intValue()) : -2;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dimension, dimension2);
        // Gravity is translated from the shared layout flags into Android Gravity bits by
        // toGravityFlags.
        layoutParams.gravity = ViewWidgets.toGravityFlags(LayoutFlags.INSTANCE, widget2.getGravity());
        // A uniform margin, when set, replaces all four per-side margins. Example: margin 8 with
        // marginLeft 2 gives a leftMargin converted from 8, not 2. Each side is converted through
        // getOffset.
        Integer margin = widget2.getMargin();
        layoutParams.leftMargin = ComponentViewKt.getOffset(widget2, margin != null ? margin.intValue() : widget2.getMarginLeft());
        Integer margin2 = widget2.getMargin();
        layoutParams.topMargin = ComponentViewKt.getOffset(widget2, margin2 != null ? margin2.intValue() : widget2.getMarginTop());
        Integer margin3 = widget2.getMargin();
        layoutParams.rightMargin = ComponentViewKt.getOffset(widget2, margin3 != null ? margin3.intValue() : widget2.getMarginRight());
        Integer margin4 = widget2.getMargin();
        layoutParams.bottomMargin = ComponentViewKt.getOffset(widget2, margin4 != null ? margin4.intValue() : widget2.getMarginBottom());
        // The fill flags are checked last, so they override any explicit width or height with -1
        // (MATCH_PARENT).
        if (widget2.isFillWidth()) {
            layoutParams.width = -1;
        }
        if (widget2.isFillHeight()) {
            layoutParams.height = -1;
        }
        return layoutParams;
    }

    @Override
    public void onChildrenChanged() {
        // Every child's params are rebuilt and replaced on each change. Any params set on a child
        // view elsewhere are overwritten, and setting them makes that view request a new layout.
        for (Widget2 widget2 : getChildren()) {
            ComponentViewKt.getView(widget2).setLayoutParams(buildLayoutParams(widget2));
        }
    }

    /**
     * FrameLayout that hands each lifecycle hook to the owning widget's handler, passing the
     * default implementation as a callback.
     */
    private final class FrameHost extends FrameLayout {
        public FrameHost() {
            super(AppContextKt.getContext(FrameWidget.this));
        }

        @Override
        public void onDraw(final Canvas canvas) {
            FrameWidget.this.handleDraw(canvas, new Function0() {
                @Override
                public final Object invoke() {
                    FrameHost.super.onDraw(canvas);
                    return Unit.INSTANCE;
                }
            });
        }

        @Override
        public boolean onKeyPreIme(final int i, final KeyEvent keyEvent) {
            return FrameWidget.this.handleKeyPreIme(keyEvent, new Function0() {
                @Override
                public final Object invoke() {
                    return FrameHost.super.onKeyPreIme(i, keyEvent);
                }
            });
        }

        @Override
        public void onLayout(final boolean z, final int i, final int i2, final int i3, final int i4) {
            FrameWidget.this.handleLayout(z, i, i2, i3, i4, new Function0() {
                @Override
                public final Object invoke() {
                    FrameHost.super.onLayout(z, i, i2, i3, i4);
                    return Unit.INSTANCE;
                }
            });
        }

        @Override
        public void onMeasure(final int i, final int i2) {
            // Same measuring split as the other hosts: one callback for default FrameLayout
            // measuring, one for setting an explicit measured size.
            FrameWidget.this.handleMeasure(i, i2, new Function0() {
                @Override
                public final Object invoke() {
                    FrameHost.super.onMeasure(i, i2);
                    return Unit.INSTANCE;
                }
            }, new Function2() {
                @Override
                public final Object invoke(Object number, Object number2) {
                    setMeasuredDimension(((Number) number).intValue(), ((Number) number2).intValue());
                    return Unit.INSTANCE;
                }
            });
        }

        @Override
        public boolean onTouchEvent(final MotionEvent motionEvent) {
            return FrameWidget.this.handleTouchEvent(motionEvent, new Function0() {
                @Override
                public final Object invoke() {
                    return FrameHost.super.onTouchEvent(motionEvent);
                }
            });
        }
    }
}
