package app.stock;

import app.ui.widget.Destination;
import app.ui.widget.IconStyle;

import f.m0.c.a;
import f.m0.d.s;

final class StockSave extends s<Destination> implements a<Destination> {
    public static final StockSave INSTANCE = new StockSave();

    StockSave() { super(0); }

    @Override
    public final Destination invoke() {
        // Each call builds a new monochrome Destination named "stock_save".
        return new Destination("stock_save", IconStyle.MONOCHROME);
    }
}
