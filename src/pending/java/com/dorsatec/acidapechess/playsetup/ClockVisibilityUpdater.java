package com.dorsatec.acidapechess.playsetup;

import app.ui.widget.Widget2;

import com.dorsatec.acidapechess.playdialog.core.PhysicalClockState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Runs when the physical clock state changes. A non-null state shows the clock section, and null
 * brings back the time control settings.
 */
final class ClockVisibilityUpdater extends Lambda implements Function2 {
    public static final ClockVisibilityUpdater INSTANCE = new ClockVisibilityUpdater();

    ClockVisibilityUpdater() {
        super(2);
    }

    // A connected physical clock replaces the time control settings
    public final void invoke(PlaySetup $this$updateDelegate, PhysicalClockState nextValue) {
        PlaySetup.access$getClockSection$p($this$updateDelegate).setModel(nextValue);
        // Both views use INVISIBLE_BUT_TAKES_SPACE rather than being removed, so swapping them
        // keeps the container's size unchanged.
        PlaySetup.access$getTimeControlSettings$p($this$updateDelegate).setVisibility(nextValue != null ? Widget2.Visibility.INVISIBLE_BUT_TAKES_SPACE : Widget2.Visibility.VISIBLE);
        PlaySetup.access$getClockSection$p($this$updateDelegate).setVisibility(nextValue != null ? Widget2.Visibility.VISIBLE : Widget2.Visibility.INVISIBLE_BUT_TAKES_SPACE);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        invoke((PlaySetup) p1, (PhysicalClockState) p2);
        return Unit.INSTANCE;
    }
}
