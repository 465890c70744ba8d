/*
 * Builds ObservableDelegate instances for a widget property reference. observableWithDefaults lets
 * a caller drop the change callback through a bit mask.
 */
package app.ui.style;

import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KMutableProperty0;

public final class DelegateFactory {
    public static final <T, C extends Widget2> ObservableDelegate<C, T> observable(final C widget, final KMutableProperty0<T> property, final Function2<? super C, ? super T, Unit> onChange) {
        return new ObservableDelegate<C, T>(property, onChange);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static ObservableDelegate observableWithDefaults(final Widget2 widget, final KMutableProperty0 property, Function2 onChange, final int mask, final Object marker) {
        // If bit 0x2 of mask is set, the delegate is built with a null onChange and never
        // notifies. marker is not read.
        if ((mask & 0x2) != 0x0) {
            onChange = null;
        }
        return observable(widget, property, onChange);
    }
}
