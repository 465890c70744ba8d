/*
 * A factory for the "stock_date" Destination in monochrome style, run by StockItems' lazy field on
 * its first access.
 */
package app.stock;

import app.ui.widget.Destination;
import app.ui.widget.IconStyle;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class StockDate extends Lambda<Destination> implements Function0<Destination> {
    public static final StockDate INSTANCE = new StockDate();

    StockDate() { super(0); }

    @Override
    public final Destination invoke() {
        return new Destination("stock_date", IconStyle.MONOCHROME);
    }
}
