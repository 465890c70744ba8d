/*
 * A factory for the "stock_search" Destination in monochrome style, which StockItems evaluates
 * lazily the first time it is read.
 */
package app.stock;

import app.ui.widget.Destination;
import app.ui.widget.IconStyle;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class StockSearch extends Lambda<Destination> implements Function0<Destination> {
    public static final StockSearch INSTANCE = new StockSearch();

    StockSearch() { super(0); }

    @Override
    public final Destination invoke() {
        return new Destination("stock_search", IconStyle.MONOCHROME);
    }
}
