/*
 * A zero-argument factory giving the "stock_previous" Destination in monochrome style, created on
 * first access through StockItems.
 */
package app.stock;

import app.ui.widget.Destination;
import app.ui.widget.IconStyle;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class StockPrevious extends Lambda<Destination> implements Function0<Destination> {
    public static final StockPrevious INSTANCE = new StockPrevious();

    StockPrevious() { super(0); }

    @Override
    public final Destination invoke() {
        return new Destination("stock_previous", IconStyle.MONOCHROME);
    }
}
