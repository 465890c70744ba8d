/*
 * Subscriber that InfoPanel attaches to its name text. Each notification writes the model's name
 * into that text. The Unit argument carries no data; the name is always read fresh from the panel.
 */
package com.dorsatec.acidapechess.picker;

import app.ui.widget.TextRenderer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NameLabel extends Lambda implements Function1 {
    final TextRenderer label;
    final InfoPanel panel;

    NameLabel(TextRenderer textRenderer, InfoPanel infoPanel) {
        super(1);
        this.label = textRenderer;
        this.panel = infoPanel;
    }

    public final void update(Unit unit) {
        this.label.setText(panel.getModel().getName());
    }

    @Override
    public Object invoke(Object obj) {
        update((Unit) obj);
        return Unit.INSTANCE;
    }
}
