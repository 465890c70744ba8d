/*
 * Holds a value of type T for a widget property and returns it from getValue. The constructor
 * stores the initial value together with the optional change callback.
 */
package app.ui.style;

import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;

public final class ValueDelegate<C extends Widget2, T> extends Once {
    private final Function2<C, T, Unit> onChange;
    /**
     * Assigned only by the constructor within this class.
     */
    private T                       value;

    @SuppressWarnings("unchecked")
    public ValueDelegate(final T t, final Function2<? super C, ? super T, Unit> onChange) {
        this.onChange = (Function2<C, T, Unit>) (Function2) onChange;
        this.value = t;
    }

    public final T getValue(final C widget, final KProperty<?> property) {
        return this.value;
    }
}
