/*
 * Table row widget backed by an Android TableRow, meant to sit inside a TableContainer.
 * onChildrenChanged gives each cell TableRow params with the cell's span and with a spacing taken
 * from the parent table's column spacing, or else from the row's own. For cells that fill their
 * width it also adjusts gravity and stretches the table column. The private RowHost view forwards
 * its draw, key, layout, measure and touch callbacks to the shared handlers, passing the default
 * TableRow behaviour as a callback.
 */
package com.pelnoria.apeapp.android.ui;

import android.graphics.Canvas;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import app.ui.widget.App;
import app.ui.widget.Container;
import app.ui.widget.RowDefaults;
import app.ui.widget.TableContainer;
import app.ui.widget.Widget;
import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.IntRange;

import java.util.Collection;
import java.util.Iterator;

public final class RowWidget extends WidgetGroupBase implements Widget {
    public RowWidget(App app) {
        super(app, false, RowDefaults.Companion.INSTANCE.getDefaultVisible());
        setView(new RowHost());
    }

    /**
     * TableRow that hands each lifecycle hook to the owning widget's handler, passing the default
     * implementation as a callback.
     */
    private final class RowHost extends TableRow {
        public RowHost() {
            super(AppContextKt.getContext(RowWidget.this));
        }

        @Override
        public void onDraw(final Canvas canvas) {
            RowWidget.this.handleDraw(canvas, new Function0() {
                @Override
                public final Object invoke() {
                    RowHost.super.onDraw(canvas);
                    return Unit.INSTANCE;
                }
            });
        }

        @Override
        public boolean onKeyPreIme(final int i, final KeyEvent keyEvent) {
            return RowWidget.this.handleKeyPreIme(keyEvent, new Function0() {
                @Override
                public final Object invoke() {
                    return RowHost.super.onKeyPreIme(i, keyEvent);
                }
            });
        }

        @Override
        public void onLayout(final boolean z, final int i, final int i2, final int i3, final int i4) {
            RowWidget.this.handleLayout(z, i, i2, i3, i4, new Function0() {
                @Override
                public final Object invoke() {
                    RowHost.super.onLayout(z, i, i2, i3, i4);
                    return Unit.INSTANCE;
                }
            });
        }

        @Override
        public void onMeasure(final int i, final int i2) {
            RowWidget.this.handleMeasure(i, i2, new Function0() {
                @Override
                public final Object invoke() {
                    RowHost.super.onMeasure(i, i2);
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
            return RowWidget.this.handleTouchEvent(motionEvent, new Function0() {
                @Override
                public final Object invoke() {
                    return RowHost.super.onTouchEvent(motionEvent);
                }
            });
        }
    }

    /**
     * Carries the widget's span so one cell can cover several table columns.
     */
    @Override
    public LinearLayout.LayoutParams newLayoutParams(Widget2 widget2, int i, int i2) {
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(i, i2);
        layoutParams.span = widget2.getSpan();
        return layoutParams;
    }

    @Override
    public void onChildrenChanged() {
        // The cell index i is also used as the column index passed to setColumnStretchable.
        // throwIndexOverflow guards against the counter wrapping past Integer.MAX_VALUE.
        int i = 0;
        for (Object obj : getChildren()) {
            int i2 = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            Widget2 widget2 = (Widget2) obj;
            // The parent lookup does not depend on the cell, so it gives the same table on every
            // pass.
            Container parent = getWidget().getParent();
            TableContainer tableContainer = parent instanceof TableContainer ? (TableContainer) parent : null;
            // The parent table's column spacing wins over this row's own spacing.
            Integer columnSpacing = tableContainer != null ? tableContainer.getColumnSpacing() : null;
            int intValue = columnSpacing != null ? columnSpacing.intValue() : getSpacing();
            // z becomes true only if some later cell is visible. The last cell, or a cell followed
            // only by hidden cells, gets no spacing, so no gap trails the row. Example: for cells
            // A, B(hidden), C(hidden), A finds no visible cell after it, so it gets 0.
            boolean z = false;
            if (i < CollectionsKt.getLastIndex(getChildren())) {
                Iterable<Integer> range = new IntRange(i2, CollectionsKt.getLastIndex(getChildren()));
                // An IntRange is not a Collection, so this check always falls through to the loop.
                // The loop stops at the first visible later cell.
                if (!(range instanceof Collection) || !((Collection) range).isEmpty()) {
                    Iterator<Integer> it = range.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        int next = ((IntIterator) it).nextInt();
                        if (((Widget2) getChildren().get(next)).isVisible()) {
                            z = true;
                            break;
                        }
                    }
                }
            }
            // The spacing is converted through getDimension only when a visible cell follows;
            // otherwise 0 is passed.
            TableRow.LayoutParams params = (TableRow.LayoutParams) childLayoutParams(widget2, 0, z ? ComponentViewKt.getDimension(widget2, intValue) : 0);
            // A cell that fills its width stretches its table column: a weight would widen it in
            // its own row only, off the other rows' cells of that column.
            if (widget2.isFillWidth() && tableContainer != null) {
                ((TableLayout) ComponentViewKt.getView(tableContainer)).setColumnStretchable(i, true);
                params.weight = 0;
            }
            // TableRow sizes a cell with a horizontal gravity to its content and then moves the
            // next cell on by the cell's margins once more; the default fill (FILL_HORIZONTAL)
            // aligns nothing there. Such a cell, and one that fills its width, takes its column.
            if (widget2.isFillWidth() || (params.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
                // Only the horizontal gravity bits are cleared, so any vertical gravity the cell
                // has is kept.
                params.gravity &= ~Gravity.HORIZONTAL_GRAVITY_MASK;
            }
            ComponentViewKt.getView(widget2).setLayoutParams(params);
            i = i2;
        }
    }
}
