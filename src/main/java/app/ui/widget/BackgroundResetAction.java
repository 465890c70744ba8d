/*
 * Shared two-argument callback that Widget2 passes as the change action of its background property
 * delegate; each run ignores the background spec and sets the widget's remembered background
 * resource to null, so a later reloadResources skips rebuilding it.
 */
package app.ui.widget;

import ui.ripple.spec.RippleSpec;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class BackgroundResetAction extends Lambda implements Function2 {
    public static final BackgroundResetAction INSTANCE = new BackgroundResetAction();

    public final void resetBackground(Widget2 widget, RippleSpec background) {
        Widget2.setBackgroundResourceRaw(widget, null);
    }

    @Override
    public Object invoke(Object widget, Object background) {
        this.resetBackground((Widget2) widget, (RippleSpec) background);
        return Unit.INSTANCE;
    }

    BackgroundResetAction() {
        super(2);
    }
}
