/*
 * Stateless segment builder, shared through INSTANCE, that writes the slash separator placed
 * between the first and second items of the ProfileStatsPage stats line.
 */
package com.dorsatec.acidapechess.login;

import app.ui.widget.ViewBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class FirstSeparator extends Lambda implements Function1 {
    public static final FirstSeparator INSTANCE = new FirstSeparator();

    public final void appendSeparator(ViewBuilder $this$animateTo) {
        $this$animateTo.setValue(" / ");
    }

    @Override
    public Object invoke(Object o) {
        appendSeparator((ViewBuilder) o);
        return Unit.INSTANCE;
    }

    FirstSeparator() {
        super(1);
    }
}
