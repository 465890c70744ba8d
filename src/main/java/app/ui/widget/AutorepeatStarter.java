/*
 * No-argument function bound to one Widget2 that runs that widget's autorepeat step; Widget2
 * schedules it on its down timer so it fires once a press has lasted the autorepeat delay.
 */
package app.ui.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class AutorepeatStarter extends FunctionReferenceImpl implements Function0 {
    public final void performAutorepeat() {
        Widget2.performAutorepeat((Widget2) this.receiver);
    }

    @Override
    public Object invoke() {
        performAutorepeat();
        return Unit.INSTANCE;
    }

    AutorepeatStarter(Object target) {
        super(0, target, Widget2.class, "performAutorepeat", "performAutorepeat()V", 0);
    }
}
