/*
 * Adapts a no-argument listener to a one-argument callback. Each time a selection string is
 * delivered, the string is dropped and the wrapped listener runs.
 */
package com.dorsatec.acidapechess;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SelectionListenerAdapter extends Lambda implements Function1 {
    final Function0 listener;

    @Override
    public Object invoke(Object selection) {
        // The untyped bridge casts the argument to String and returns Unit because Function1 must
        // return a value.
        this.invoke((String) selection);
        return Unit.INSTANCE;
    }

    public final void invoke(String it) {
        this.listener.invoke();
    }

    SelectionListenerAdapter(Function0 listener) {
        super(1);
        this.listener = listener;
    }
}
