/*
 * Subscriber that InfoPanel attaches to its side icon. Each notification sets the enabled-side
 * icon when the model's enabled flag is true, and the disabled-side icon otherwise.
 */
package com.dorsatec.acidapechess.picker;

import app.ui.widget.Screen;

import com.dorsatec.acidapechess.icons.ActionIcons;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SideLabel extends Lambda implements Function1 {
    final Screen side;
    final InfoPanel panel;

    SideLabel(Screen screen, InfoPanel infoPanel) {
        super(1);
        this.side = screen;
        this.panel = infoPanel;
    }

    public final void update(Unit unit) {
        this.side.setImage(this.panel.getModel().isEnabled() ? ActionIcons.INSTANCE.getEnabledSideIcon() : ActionIcons.INSTANCE.getDisabledSideIcon());
    }

    @Override
    public Object invoke(Object obj) {
        update((Unit) obj);
        return Unit.INSTANCE;
    }
}
