/*
 * Change callback for the last-move-blink delegate: it refreshes the panel's info blink flags and
 * then signals observers of lastMoveBlinkState. One shared INSTANCE serves every panel, because
 * the panel arrives as an argument.
 */
package com.dorsatec.acidapechess.fullscreen;

import com.pelnoria.apeapp.core.events.EmittersKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class LastMoveBlinkUpdater extends Lambda implements Function2 {
    public static final LastMoveBlinkUpdater INSTANCE = new LastMoveBlinkUpdater();

    LastMoveBlinkUpdater() {
        super(2);
    }

    public final void onLastMoveBlinkChanged(FullscreenClockControls $this, boolean it) {
        // The blink flags are refreshed before onChanged fires, so listeners already see the
        // updated flags.
        FullscreenClockControls.refreshControls($this);
        EmittersKt.emitUnit($this.getLastMoveBlinkState().getOnChanged());
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        onLastMoveBlinkChanged((FullscreenClockControls) p1, ((Boolean) p2).booleanValue());
        return Unit.INSTANCE;
    }
}
