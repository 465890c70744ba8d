/*
 * Holds one shared set of stock Destination values, each built by its factory object the first
 * time its getter is called rather than when the class loads. The Lazy fields and getters pair up
 * by name, and each getter casts the untyped Lazy value back to Destination.
 */
package app.stock;

import app.ui.widget.Destination;

import kotlin.Lazy;
import kotlin.LazyKt;

/** Lazily created stock icons. */
public final class StockItems {
    /**
     * The getters read static fields, so every caller through this singleton sees the same cached
     * values.
     */
    public static final StockItems INSTANCE = new StockItems();

    /**
     * LazyKt.lazy with only an initializer uses Kotlin's synchronized mode, so concurrent first
     * calls still run each factory once and share one object.
     */
    private static final Lazy cancelItem = LazyKt.lazy(StockCancel.INSTANCE);
    private static final Lazy confirmItem = LazyKt.lazy(StockConfirm.INSTANCE);
    private static final Lazy dateItem = LazyKt.lazy(StockDate.INSTANCE);
    private static final Lazy deleteItem = LazyKt.lazy(StockDelete.INSTANCE);
    private static final Lazy helpItem = LazyKt.lazy(StockHelp.INSTANCE);
    private static final Lazy keyboardItem = LazyKt.lazy(StockKeyboard.INSTANCE);
    private static final Lazy nextItem = LazyKt.lazy(StockNext.INSTANCE);
    private static final Lazy previousItem = LazyKt.lazy(StockPrevious.INSTANCE);
    private static final Lazy saveItem = LazyKt.lazy(StockSave.INSTANCE);
    private static final Lazy searchItem = LazyKt.lazy(StockSearch.INSTANCE);
    private static final Lazy timeItem = LazyKt.lazy(StockTime.INSTANCE);
    private static final Lazy updateItem = LazyKt.lazy(StockUpdate.INSTANCE);

    private StockItems() {}

    public final Destination getCancelItem() {
        // The first call runs StockCancel.invoke and stores its result; later calls return that
        // same Destination.
        return (Destination) cancelItem.getValue();
    }

    public final Destination getConfirmItem() {
        return (Destination) confirmItem.getValue();
    }

    public final Destination getDateItem() {
        return (Destination) dateItem.getValue();
    }

    public final Destination getHelpItem() {
        return (Destination) helpItem.getValue();
    }

    public final Destination getKeyboardItem() {
        return (Destination) keyboardItem.getValue();
    }

    public final Destination getNextItem() {
        return (Destination) nextItem.getValue();
    }

    public final Destination getPreviousItem() {
        return (Destination) previousItem.getValue();
    }

    public final Destination getSaveItem() {
        return (Destination) saveItem.getValue();
    }

    public final Destination getSearchItem() {
        return (Destination) searchItem.getValue();
    }

    public final Destination getTimeItem() {
        return (Destination) timeItem.getValue();
    }

    public final Destination getUpdateItem() {
        return (Destination) updateItem.getValue();
    }
}
