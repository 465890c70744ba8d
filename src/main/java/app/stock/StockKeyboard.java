package app.stock;

import app.ui.widget.Destination;
import app.ui.widget.IconStyle;

import f.m0.c.a;
import f.m0.d.s;

final class StockKeyboard extends s<Destination> implements a<Destination> {
    public static final StockKeyboard INSTANCE = new StockKeyboard();

    StockKeyboard() { super(0); }

    @Override
    public final Destination invoke() {
        // Each call returns a new Destination named "stock_keyboard" in monochrome style.
        return new Destination("stock_keyboard", IconStyle.MONOCHROME);
    }
}
