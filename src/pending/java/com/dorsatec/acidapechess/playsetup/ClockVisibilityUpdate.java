package com.dorsatec.acidapechess.playsetup;

import app.ui.widget.Screen;
import app.ui.widget.Widget2;

import com.dorsatec.acidapechess.playdialog.core.PhysicalClockState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Sets the clock icon's visibility from the section's model. It blinks while a connected clock's
 * option is unconfirmed, and is visible once confirmed or when there is no clock state.
 */
final class ClockVisibilityUpdate extends Lambda implements Function1 {
    final Screen $this_apply;
    final PlaySetup.ClockSection $clockSection;

    ClockVisibilityUpdate(Screen screen, PlaySetup.ClockSection clockSection) {
        super(1);
        this.$this_apply = screen;
        this.$clockSection = clockSection;
    }

    public final void invoke(Unit it) {
        Widget2 widget = this.$this_apply;
        // The model is read on every invocation, so the icon follows the latest clock state
        // without being rebuilt.
        PhysicalClockState physicalClockState = this.$clockSection.getModel();
        Widget2.Visibility visibility;
        if (physicalClockState != null) {
            // Blinks until the clock option has been confirmed
            if (physicalClockState.isOptionConfirmed()) {
                visibility = Widget2.Visibility.VISIBLE;
            } else {
                visibility = Widget2.Visibility.BLINKING;
            }
            if (visibility == null) {
                visibility = Widget2.Visibility.VISIBLE;
            }
        } else {
            visibility = Widget2.Visibility.VISIBLE;
        }
        widget.setVisibility(visibility);
    }

    @Override
    public Object invoke(Object p1) {
        invoke((Unit) p1);
        return Unit.INSTANCE;
    }
}
