package com.pelnoria.apeapp.core.events;

import f.d0;

public final class EmittersKt {
    /**
     * Goes through invoke, so a scheduler on the observable still applies.
     */
    public static final void emitUnit(Subscribable<d0> subscribable) {
        subscribable.invoke(d0.a);
    }
}
