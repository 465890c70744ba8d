/*
 * Table container widget backed by an Android TableLayout. Its view is a private TableLayout
 * subclass that routes its draw, key, layout, measure and touch callbacks through the shared
 * WidgetGroupBase handlers. Each handler gets a lambda that runs the platform's default behaviour.
 * Column spacing lives in an observable property that starts at the table default and runs
 * ColumnSpacingUpdater when it changes, so each child row recomputes its cell spacing. Children
 * get TableLayout layout params.
 */
package com.pelnoria.apeapp.android.ui;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import app.ui.widget.App;
import app.ui.widget.ColumnLayoutOwner;
import app.ui.widget.TableContainer;
import app.ui.widget.Widget2;

import com.pelnoria.apeapp.core.ObservableProperty;
import com.pelnoria.apeapp.core.ValueStates;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class ColumnTableWidget extends WidgetGroupBase implements ColumnLayoutOwner {
    // Backs columnSpacing; a change re-lays out the child rows.
    private final ObservableProperty columnSpacingDelegate = ValueStates.pairState(this, TableContainer.Companion.INSTANCE.getDefaultColumnSpacing(), ColumnSpacingUpdater.INSTANCE);

    /**
     * Property metadata handed to the delegate on every get and set. Index 0 is columnSpacing, and
     * the accessors below rely on that position.
     */
    static final KProperty[] $$delegatedProperties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(ColumnTableWidget.class, "columnSpacing", "getColumnSpacing()Ljava/lang/Integer;", 0))};

    /**
     * The host view is set once, here. Its callbacks refer back to this widget through the outer
     * instance.
     */
    public ColumnTableWidget(App app) {
        super(app, false, true);
        setView(new ColumnTableHost());
    }

    /**
     * TableLayout that hands each lifecycle hook to the owning widget's handler. The handler
     * decides whether and when to invoke the default implementation it is given as a callback.
     */
    private final class ColumnTableHost extends TableLayout {
        public ColumnTableHost() {
            super(AppContextKt.getContext(ColumnTableWidget.this));
        }

        @Override
        public void onDraw(final Canvas canvas) {
            ColumnTableWidget.this.handleDraw(canvas, new Function0() {
                @Override
                public final Object invoke() {
                    ColumnTableHost.super.onDraw(canvas);
                    return Unit.INSTANCE;
                }
            });
        }

        @Override
        public boolean onKeyPreIme(final int i, final KeyEvent keyEvent) {
            return ColumnTableWidget.this.handleKeyPreIme(keyEvent, new Function0() {
                @Override
                public final Object invoke() {
                    return ColumnTableHost.super.onKeyPreIme(i, keyEvent);
                }
            });
        }

        @Override
        public void onLayout(final boolean z, final int i, final int i2, final int i3, final int i4) {
            ColumnTableWidget.this.handleLayout(z, i, i2, i3, i4, new Function0() {
                @Override
                public final Object invoke() {
                    ColumnTableHost.super.onLayout(z, i, i2, i3, i4);
                    return Unit.INSTANCE;
                }
            });
        }

        @Override
        public void onMeasure(final int i, final int i2) {
            // Measuring takes two callbacks. The first runs default TableLayout measuring. The
            // second lets the handler record an explicit size through setMeasuredDimension, which
            // is protected and so can only be called from inside the view.
            ColumnTableWidget.this.handleMeasure(i, i2, new Function0() {
                @Override
                public final Object invoke() {
                    ColumnTableHost.super.onMeasure(i, i2);
                    return Unit.INSTANCE;
                }
            }, new Function2() {
                @Override
                public final Object invoke(Object number, Object number2) {
                    // The handler supplies boxed numbers, so they are unboxed to the ints the
                    // platform expects.
                    setMeasuredDimension(((Number) number).intValue(), ((Number) number2).intValue());
                    return Unit.INSTANCE;
                }
            });
        }

        @Override
        public boolean onTouchEvent(final MotionEvent motionEvent) {
            return ColumnTableWidget.this.handleTouchEvent(motionEvent, new Function0() {
                @Override
                public final Object invoke() {
                    return ColumnTableHost.super.onTouchEvent(motionEvent);
                }
            });
        }
    }

    /**
     * A table's children are its rows, so they get TableLayout.LayoutParams with the width and
     * height the caller computed.
     */
    @Override
    public LinearLayout.LayoutParams newLayoutParams(Widget2 widget2, int i, int i2) {
        return new TableLayout.LayoutParams(i, i2);
    }

    /**
     * The result can be null. In that case RowWidget falls back to each row's own spacing.
     */
    @Override
    public Integer getColumnSpacing() {
        return (Integer) this.columnSpacingDelegate.getValue(this, $$delegatedProperties[0]);
    }

    /**
     * Storing through the delegate rather than in a plain field is what triggers
     * ColumnSpacingUpdater.
     */
    @Override
    public void setColumnSpacing(Integer num) {
        this.columnSpacingDelegate.setValue(this, $$delegatedProperties[0], num);
    }
}
