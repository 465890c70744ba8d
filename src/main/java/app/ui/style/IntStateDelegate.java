/*
 * Stores an int for a widget property used through Kotlin delegation. Reads return the stored int
 * directly, and writes go through setValue.
 */
package app.ui.style;

import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;

public final class IntStateDelegate<C extends Widget2> extends Once {
    private final Function2<C, Integer, Unit> onChange;
    private int                     value;

    @SuppressWarnings("unchecked")
    public IntStateDelegate(final int value, final Function2<? super C, ? super Integer, Unit> onChange) {
        this.onChange = (Function2<C, Integer, Unit>) (Function2) onChange;
        this.value = value;
    }

    public final int getValue(final C widget, final KProperty<?> property) {
        return this.value;
    }

    public final void setValue(final C widget, final KProperty<?> property, final int value) {
        // A write is kept only when acceptOnce(widget) allows it and it differs from the stored
        // int. Only then does the optional onChange run with the widget and the new value, so
        // setting 5 over 5 stays silent.
        if (this.acceptOnce(widget) && value != this.value) {
            this.value = value;
            final Function2<C, Integer, Unit> onChange = this.onChange;
            if (onChange != null) {
                onChange.invoke(widget, value);
            }
        }
    }
}
