/*
 * Callback run when a ColumnTableWidget's column spacing changes. It walks the table's children
 * and, for each LinearContainer whose component is a WidgetGroupBase, calls onChildrenChanged so
 * that row rebuilds its cells' layout params. It holds no state, so one shared INSTANCE serves
 * every table.
 */
package com.pelnoria.apeapp.android.ui;

import app.ui.widget.LinearContainer;
import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class ColumnSpacingUpdater extends Lambda implements Function2 {
    public static final ColumnSpacingUpdater INSTANCE = new ColumnSpacingUpdater();

    ColumnSpacingUpdater() {
        super(2);
    }

    /**
     * The new value in num is not read here. A row such as RowWidget reads the spacing back from
     * its parent table inside onChildrenChanged. Children that are not LinearContainers, or that
     * have no component, are skipped.
     */
    public final void refreshChildLayouts(ColumnTableWidget columnTableWidget, Integer num) {
        for (Widget2 widget2 : columnTableWidget.getChildren()) {
            LinearContainer linearContainer = widget2 instanceof LinearContainer ? (LinearContainer) widget2 : null;
            if (linearContainer != null) {
                WidgetGroupBase widgetGroupBase = (WidgetGroupBase) ComponentViewKt.getComponent(linearContainer);
                if (widgetGroupBase != null) {
                    widgetGroupBase.onChildrenChanged();
                }
            }
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        refreshChildLayouts((ColumnTableWidget) obj, (Integer) obj2);
        return Unit.INSTANCE;
    }
}
