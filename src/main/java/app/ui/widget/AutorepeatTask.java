/*
 * No-argument function bound to one Widget2 that runs its autorepeat step again; each step
 * schedules a fresh one on the widget's up timer at the autorepeat rate, so repeats form a chain.
 */
package app.ui.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class AutorepeatTask extends FunctionReferenceImpl implements Function0 {
    public final void performAutorepeat() {
        Widget2.performAutorepeat((Widget2) this.receiver);
    }

    @Override
    public Object invoke() {
        performAutorepeat();
        return Unit.INSTANCE;
    }

    AutorepeatTask(Object target) {
        super(0, target, Widget2.class, "performAutorepeat", "performAutorepeat()V", 0);
    }
}
