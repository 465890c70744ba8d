/*
 * A factory for the "stock_keyboard" Destination in the monochrome icon style, invoked once by
 * StockItems' lazy keyboardItem.
 */
package app.stock;

import app.ui.widget.Destination;
import app.ui.widget.IconStyle;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class StockKeyboard extends Lambda<Destination> implements Function0<Destination> {
    public static final StockKeyboard INSTANCE = new StockKeyboard();

    StockKeyboard() { super(0); }

    @Override
    public final Destination invoke() {
        return new Destination("stock_keyboard", IconStyle.MONOCHROME);
    }
}
