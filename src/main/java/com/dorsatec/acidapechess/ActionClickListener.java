/*
 * Adapts a no-argument action into a one-argument click handler for an IconTextView; the clicked
 * view is ignored and the action simply runs.
 */
package com.dorsatec.acidapechess;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ActionClickListener extends Lambda implements Function1 {
    final Function0<Unit> action;

    ActionClickListener(Function0<Unit> action) {
        super(1);
        this.action = action;
    }

    @Override
    public Object invoke(Object obj) {
        // The generic entry point casts its argument, so anything other than an IconTextView
        // throws ClassCastException.
        invoke((IconTextView) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(IconTextView view) {
        action.invoke();
    }
}
