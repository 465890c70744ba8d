/*
 * Subscriber that renders the model's label as the ordinal column in InfoPanel.
 */
package com.dorsatec.acidapechess.picker;

import app.ui.widget.TextRenderer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Arrays;

final class OrdinalLabel extends Lambda implements Function1 {
    final TextRenderer label;
    final InfoPanel panel;

    OrdinalLabel(TextRenderer textRenderer, InfoPanel infoPanel) {
        super(1);
        this.label = textRenderer;
        this.panel = infoPanel;
    }

    public final void update(Unit unit) {
        // An empty label becomes three spaces. Otherwise "%2s." left-pads the label to width two
        // and appends a dot: "3" gives " 3." and "12" gives "12.". Either way the result is three
        // characters for labels of up to two characters.
        this.label.setText(Intrinsics.areEqual(this.panel.getModel().getLabel(), "") ? "   " : String.format("%2s.", Arrays.copyOf(new Object[]{this.panel.getModel().getLabel()}, 1)));
    }

    @Override
    public Object invoke(Object obj) {
        update((Unit) obj);
        return Unit.INSTANCE;
    }
}
