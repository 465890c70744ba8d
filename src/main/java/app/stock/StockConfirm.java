/*
 * StockItems wraps this factory in a lazy; each invoke creates a fresh "stock_confirm" Destination
 * with the monochrome icon style.
 */
package app.stock;

import app.ui.widget.Destination;
import app.ui.widget.IconStyle;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class StockConfirm extends Lambda<Destination> implements Function0<Destination> {
    public static final StockConfirm INSTANCE = new StockConfirm();

    StockConfirm() { super(0); }

    @Override
    public final Destination invoke() {
        return new Destination("stock_confirm", IconStyle.MONOCHROME);
    }
}
