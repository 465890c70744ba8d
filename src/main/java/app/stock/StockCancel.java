package app.stock;

import app.ui.widget.Destination;
import app.ui.widget.IconStyle;

import f.m0.c.a;
import f.m0.d.s;

final class StockCancel extends s<Destination> implements a<Destination> {
    public static final StockCancel INSTANCE = new StockCancel();

    StockCancel() { super(0); }

    @Override
    public final Destination invoke() {
        // Each call returns a new Destination named "stock_cancel" in monochrome style.
        return new Destination("stock_cancel", IconStyle.MONOCHROME);
    }
}
