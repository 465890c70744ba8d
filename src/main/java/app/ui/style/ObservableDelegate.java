/*
 * Forwards a widget property to a Kotlin property reference, reading and writing through it rather
 * than holding the value itself. After each accepted write it tells an optional callback.
 */
package app.ui.style;

import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KMutableProperty0;
import kotlin.reflect.KProperty;

public final class ObservableDelegate<C extends Widget2, T> {
    /**
     * Becomes true on the first write made while the widget is not applying a style, and nothing
     * here resets it.
     */
    private boolean                 initialized;
    private final KMutableProperty0<T> value;
    private final Function2<C, T, Unit> onChange;

    @SuppressWarnings("unchecked")
    public ObservableDelegate(final KMutableProperty0<T> value, final Function2<? super C, ? super T, Unit> onChange) {
        this.value = value;
        this.onChange = (Function2<C, T, Unit>) (Function2) onChange;
    }

    public final T getValue(final C widget, final KProperty<?> property) {
        return this.value.get();
    }

    public final void setValue(final C widget, final KProperty<?> property, final T t) {
        // A value set while a style is applied does not overwrite one that was set directly
        if (widget.isApplyingStyle()) {
            // Example: a style write made before any direct write still lands. After one direct
            // write, every later style write returns here without setting or notifying.
            if (this.initialized) {
                return;
            }
        }
        else {
            this.initialized = true;
        }
        this.value.set(t);
        final Function2<C, T, Unit> onChange = this.onChange;
        if (onChange != null) {
            onChange.invoke(widget, t);
        }
    }
}
