/*
 * Deferred log message the Blinker writes when its weakly held widget has been garbage collected
 * and the blink chain stops for good.
 */
package app.ui.widget;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class BlinkerCollectedLog extends Lambda<String> implements Function0<String> {
    final Widget2 widget;

    @Override
    public final String invoke() {
        return "Widget.Blinker: widget " + String.valueOf(this.widget) + " collected, stopping updates";
    }

    BlinkerCollectedLog(Widget2 widget) {
        super(0);
        this.widget = widget;
    }
}
