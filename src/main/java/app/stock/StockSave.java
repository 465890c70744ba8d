/*
 * Builds the "stock_save" Destination with the monochrome icon style; StockItems' lazy saveItem
 * runs it once, on demand.
 */
package app.stock;

import app.ui.widget.Destination;
import app.ui.widget.IconStyle;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class StockSave extends Lambda<Destination> implements Function0<Destination> {
    public static final StockSave INSTANCE = new StockSave();

    StockSave() { super(0); }

    @Override
    public final Destination invoke() {
        return new Destination("stock_save", IconStyle.MONOCHROME);
    }
}
