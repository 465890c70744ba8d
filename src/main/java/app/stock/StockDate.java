package app.stock;

import app.ui.widget.Destination;
import app.ui.widget.IconStyle;

import f.m0.c.a;
import f.m0.d.s;

final class StockDate extends s<Destination> implements a<Destination> {
    public static final StockDate INSTANCE = new StockDate();

    StockDate() { super(0); }

    @Override
    public final Destination invoke() {
        // Each call builds a new monochrome Destination named "stock_date".
        return new Destination("stock_date", IconStyle.MONOCHROME);
    }
}
