/*
 * Emits the Unit value through a Subscribable's invoke.
 */
package com.pelnoria.apeapp.core.events;

import kotlin.Unit;

public final class EmittersKt {
    public static final void emitUnit(Subscribable<Unit> subscribable) {
        subscribable.invoke(Unit.INSTANCE);
    }
}
