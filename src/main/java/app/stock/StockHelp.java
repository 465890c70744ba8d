package app.stock;

import app.ui.widget.Destination;
import app.ui.widget.IconStyle;

import f.m0.c.a;
import f.m0.d.s;

final class StockHelp extends s<Destination> implements a<Destination> {
    public static final StockHelp INSTANCE = new StockHelp();

    StockHelp() { super(0); }

    @Override
    public final Destination invoke() {
        // Each call builds a new monochrome Destination named "stock_help".
        return new Destination("stock_help", IconStyle.MONOCHROME);
    }
}
