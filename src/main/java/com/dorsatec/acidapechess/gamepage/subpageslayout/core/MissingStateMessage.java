/*
 * Builds the debug text logged when no saved layout state is found: the target's bracketed
 * description followed by "no state found", produced only when invoked.
 */
package com.dorsatec.acidapechess.gamepage.subpageslayout.core;

import com.pelnoria.apeapp.core.ObjectLabelsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MissingStateMessage extends Lambda<String> implements Function0<String> {
    final Object target;

    @Override
    public final String invoke() {
        String rv = ObjectLabelsKt.describeObjectBracketed(this.target) + " no state found";
        return rv;
    }

    public MissingStateMessage(Object target) {
        // Arity 0 matches the Function0 interface this lambda implements.
        super(0);
        this.target = target;
    }
}
