/*
 * Builds state delegates for widget properties from an initial value and an optional change
 * callback.
 */
package app.ui.style;

import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComponentFactoryKt {

    // Bit 2 of the mask selects the default (no) change listener.
    public static IntStateDelegate createIntProperty$default(Widget2 widget, int initial, Function2 onChange, int mask, Object marker) {
        // Other mask bits are ignored; when this bit is clear the given onChange is passed on
        // unchanged, null included.
        if ((mask & 2) != 0) {
            onChange = null;
        }
        return createIntProperty(widget, initial, onChange);
    }

    public static final <C extends Widget2> IntStateDelegate<C> createIntProperty(C widget, int initial, Function2<? super C, ? super Integer, Unit> onChange) {
        // The widget argument only fixes the type parameter C; the delegate receives just the
        // initial value and the callback.
        return new IntStateDelegate<>(initial, onChange);
    }

    public static BooleanStateDelegate createBooleanProperty$default(Widget2 widget, boolean initial, Function2 onChange, int mask, Object marker) {
        // Same rule as the int variant: the value 2 in the mask replaces the callback with null.
        if ((mask & 2) != 0) {
            onChange = null;
        }
        return createBooleanProperty(widget, initial, onChange);
    }

    public static final <C extends Widget2> BooleanStateDelegate<C> createBooleanProperty(C widget, boolean initial, Function2<? super C, ? super Boolean, Unit> onChange) {
        return new BooleanStateDelegate<>(initial, onChange);
    }

    /**
     * There is no masked variant for values, so callers always pass onChange explicitly, null
     * included.
     */
    public static final <T, C extends Widget2> ValueDelegate<C, T> createValueProperty(C widget, T initial, Function2<? super C, ? super T, Unit> onChange) {
        return new ValueDelegate<>(initial, onChange);
    }
}
