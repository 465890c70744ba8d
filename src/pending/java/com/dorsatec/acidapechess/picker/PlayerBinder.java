package com.dorsatec.acidapechess.picker;

import app.ui.widget.Screen;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PlayerBinder extends Lambda implements Function1 {
    final Screen screen;
    final SetupPanel panel;

    PlayerBinder(Screen screen, SetupPanel panel) {
        super(1);
        this.screen = screen;
        this.panel = panel;
    }

    @Override
    public Object invoke(Object p1) {
        update((Unit) p1);
        return Unit.INSTANCE;
    }

    /**
     * Image tint uses the same foreground color as the label and the piece item.
     */
    public final void update(Unit unit) {
        screen.setImage(panel.getModel().getImage());
        screen.setAccentColor(panel.getModel().getForegroundColor());
    }
}
