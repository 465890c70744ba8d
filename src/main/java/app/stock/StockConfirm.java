package app.stock;

import app.ui.widget.Destination;
import app.ui.widget.IconStyle;

import f.m0.c.a;
import f.m0.d.s;

final class StockConfirm extends s<Destination> implements a<Destination> {
    public static final StockConfirm INSTANCE = new StockConfirm();

    StockConfirm() { super(0); }

    @Override
    public final Destination invoke() {
        // Each call returns a new Destination named "stock_confirm" in monochrome style.
        return new Destination("stock_confirm", IconStyle.MONOCHROME);
    }
}
