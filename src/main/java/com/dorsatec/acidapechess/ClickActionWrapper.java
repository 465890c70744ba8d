/*
 * Adapts a no-argument action to the one-argument click callback that
 * ChessClockView.addControlButton passes to ViewHelper.withClickListener. The clicked FrameLayout
 * is ignored, and the wrapped action runs on every invocation.
 */
package com.dorsatec.acidapechess;

import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ClickActionWrapper extends Lambda<Unit> implements Function1<FrameLayout, Unit> {
    final Function0<Unit> action;

    ClickActionWrapper(Function0<Unit> action) {
        super(1);
        this.action = action;
    }

    @Override
    public Unit invoke(FrameLayout frameLayout) {
        onClick(frameLayout);
        return Unit.INSTANCE;
    }

    public final void onClick(FrameLayout it) {
        this.action.invoke();
    }
}
