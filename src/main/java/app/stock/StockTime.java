package app.stock;

import app.ui.widget.Destination;
import app.ui.widget.IconStyle;

import f.m0.c.a;
import f.m0.d.s;

final class StockTime extends s<Destination> implements a<Destination> {
    public static final StockTime INSTANCE = new StockTime();

    StockTime() { super(0); }

    @Override
    public final Destination invoke() {
        // Each call builds a new monochrome Destination named "stock_time".
        return new Destination("stock_time", IconStyle.MONOCHROME);
    }
}
