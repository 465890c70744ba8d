/*
 * Stateless segment builder, shared through INSTANCE, that writes the slash separator between the
 * second and third items of the ProfileStatsPage stats line.
 */
package com.dorsatec.acidapechess.login;

import app.ui.widget.ViewBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SecondSeparator extends Lambda implements Function1 {
    public static final SecondSeparator INSTANCE = new SecondSeparator();

    public final void appendSeparator(ViewBuilder $this$animateTo) {
        $this$animateTo.setValue(" / ");
    }

    @Override
    public Object invoke(Object o) {
        appendSeparator((ViewBuilder) o);
        return Unit.INSTANCE;
    }

    SecondSeparator() {
        super(1);
    }
}
