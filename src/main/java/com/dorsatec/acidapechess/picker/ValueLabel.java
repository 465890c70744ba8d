/*
 * Subscriber that InfoPanel attaches to its value text. Each notification writes the model's
 * integer level as decimal text, so level 7 shows as "7" and -2 as "-2".
 */
package com.dorsatec.acidapechess.picker;

import app.ui.widget.TextRenderer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ValueLabel extends Lambda implements Function1 {
    final TextRenderer label;
    final InfoPanel panel;

    ValueLabel(TextRenderer textRenderer, InfoPanel infoPanel) {
        super(1);
        this.label = textRenderer;
        this.panel = infoPanel;
    }

    public final void update(Unit unit) {
        this.label.setText(String.valueOf(this.panel.getModel().getLevel()));
    }

    @Override
    public Object invoke(Object obj) {
        update((Unit) obj);
        return Unit.INSTANCE;
    }
}
