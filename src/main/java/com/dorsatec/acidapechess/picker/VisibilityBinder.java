/*
 * Subscriber that SetupPanel attaches to its separator. The separator is visible exactly when the
 * StatusOverlay model has a non-null button, the same test PieceBinder uses for the labeled item
 * after it.
 */
package com.dorsatec.acidapechess.picker;

import app.ui.widget.ThicknessEditor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class VisibilityBinder extends Lambda implements Function1 {
    final ThicknessEditor thickness;
    final SetupPanel panel;

    VisibilityBinder(ThicknessEditor thickness, SetupPanel panel) {
        super(1);
        this.thickness = thickness;
        this.panel = panel;
    }

    @Override
    public Object invoke(Object p1) {
        update((Unit) p1);
        return Unit.INSTANCE;
    }

    public final void update(Unit unit) {
        thickness.setVisible(panel.getModel().getButton() != null);
    }
}
