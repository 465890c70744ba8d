/*
 * Subscriber used by SetupPanel: on each notification it copies the current StatusOverlay's text
 * and foreground color onto one text widget.
 */
package com.dorsatec.acidapechess.picker;

import app.ui.widget.TextRenderer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class LabelBinder extends Lambda implements Function1 {
    final TextRenderer text;
    final SetupPanel panel;

    LabelBinder(TextRenderer text, SetupPanel panel) {
        super(1);
        this.text = text;
        this.panel = panel;
    }

    @Override
    public Object invoke(Object p1) {
        update((Unit) p1);
        return Unit.INSTANCE;
    }

    public final void update(Unit unit) {
        // Both values are read from the model at call time, so a replaced model appears on the
        // next notification.
        text.setText(panel.getModel().getText());
        text.setColor(panel.getModel().getForegroundColor());
    }
}
