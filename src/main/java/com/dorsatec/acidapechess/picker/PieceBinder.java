/*
 * Subscriber that SetupPanel attaches to its labeled item. The item is visible only when the
 * StatusOverlay model has a button. On each notification its image and text are cleared. Two new
 * callbacks are then installed: PieceSelectBinder for the outer screen and PieceStyleBinder for
 * the inner text, and both read the model whenever they run.
 */
package com.dorsatec.acidapechess.picker;

import app.ui.widget.LabeledItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PieceBinder extends Lambda implements Function1 {
    final LabeledItem item;
    final SetupPanel panel;

    PieceBinder(LabeledItem labeledItem, SetupPanel setupPanel) {
        super(1);
        this.item = labeledItem;
        this.panel = setupPanel;
    }

    @Override
    public Object invoke(Object p1) {
        update((Unit) p1);
        return Unit.INSTANCE;
    }

    public final void update(Unit unit) {
        item.setVisible(panel.getModel().getButton() != null);
        if (panel.getModel().getButton() != null) {
            throw null;
        }
        item.setImage(null);
        item.setOnOuterAttached(new PieceSelectBinder(item, panel));
        if (panel.getModel().getButton() != null) {
            throw null;
        }
        item.setText(null);
        item.setOnInnerAttached(new PieceStyleBinder(panel));
        if (panel.getModel().getButton() != null) {
            throw null;
        }
    }
}
