/*
 * Returns a new "stock_time" Destination with monochrome icons each time it is invoked; StockItems
 * keeps the first result.
 */
package app.stock;

import app.ui.widget.Destination;
import app.ui.widget.IconStyle;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class StockTime extends Lambda<Destination> implements Function0<Destination> {
    public static final StockTime INSTANCE = new StockTime();

    StockTime() { super(0); }

    @Override
    public final Destination invoke() {
        return new Destination("stock_time", IconStyle.MONOCHROME);
    }
}
