/*
 * Adapts a no-argument action into a one-argument click callback: the clicked IconTextView is cast
 * and ignored, the action runs, and Unit is returned.
 */
package com.dorsatec.acidapechess;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ButtonActionAdapter extends Lambda implements Function1 {
    final Function0<Unit> action;

    public ButtonActionAdapter(Function0<Unit> action) {
        super(1);
        this.action = action;
    }

    public final void onClick(IconTextView it) {
        action.invoke();
    }

    @Override
    public Object invoke(Object o) {
        onClick((IconTextView) o);
        return Unit.INSTANCE;
    }
}
