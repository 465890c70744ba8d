/*
 * A zero-argument factory for the "stock_update" Destination in monochrome style, run once by
 * StockItems' lazy updateItem.
 */
package app.stock;

import app.ui.widget.Destination;
import app.ui.widget.IconStyle;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class StockUpdate extends Lambda<Destination> implements Function0<Destination> {
    public static final StockUpdate INSTANCE = new StockUpdate();

    StockUpdate() { super(0); }

    @Override
    public final Destination invoke() {
        return new Destination("stock_update", IconStyle.MONOCHROME);
    }
}
