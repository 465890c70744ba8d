/*
 * Shared callback passed when Widget2 creates its blink-interval property; each call emits a Unit
 * on that widget's blinkIntervalChanged notifier and ignores the interval argument, so listeners
 * learn that the value changed but must read it themselves.
 */
package app.ui.widget;

import com.pelnoria.apeapp.core.events.EmittersKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class BlinkIntervalListener extends Lambda implements Function2 {
    public static final BlinkIntervalListener INSTANCE = new BlinkIntervalListener();

    public final void onBlinkIntervalChanged(Widget2 widget, int interval) {
        EmittersKt.emitUnit(widget.getBlinkIntervalChanged().getOnChanged());
    }

    @Override
    public Object invoke(Object widget, Object interval) {
        this.onBlinkIntervalChanged((Widget2) widget, ((Number) interval).intValue());
        return Unit.INSTANCE;
    }

    BlinkIntervalListener() {
        super(2);
    }
}
