/*
 * Wraps a no-argument callback as a one-argument click handler. The clicked widget passed in is
 * ignored, and the stored action runs once per click.
 */
package com.dorsatec.acidapechess.picker;

import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ConfirmAction extends Lambda implements Function1 {
    final Function0<Unit> action;

    ConfirmAction(Function0<Unit> action) {
        super(1);
        this.action = action;
    }

    @Override
    public Object invoke(Object obj) {
        // The cast throws ClassCastException if the argument is not a Widget2.
        invoke((Widget2) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(Widget2 it) {
        this.action.invoke();
    }
}
