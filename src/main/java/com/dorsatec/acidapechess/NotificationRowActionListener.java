/*
 * Click handler for a notification's action button: invoking it runs the action's callback and
 * returns Unit, ignoring the clicked view.
 */
package com.dorsatec.acidapechess;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NotificationRowActionListener extends Lambda implements Function1 {
    /**
     * The action whose callback runs on each click.
     */
    final ActionItem action;

    public final void onClick(IconTextView it) {
        action.getAction().invoke();
    }

    @Override
    public Object invoke(Object value) {
        onClick((IconTextView)value);
        return Unit.INSTANCE;
    }

    NotificationRowActionListener(ActionItem action) {
        super(1);
        this.action = action;
    }
}
