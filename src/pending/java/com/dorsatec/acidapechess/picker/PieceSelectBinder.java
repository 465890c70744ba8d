package com.dorsatec.acidapechess.picker;

import app.ui.widget.LabeledItem;
import app.ui.widget.Screen;

import com.dorsatec.acidapechess.appcommon.AppAccessorsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PieceSelectBinder extends Lambda implements Function1 {
    final LabeledItem item;
    final SetupPanel panel;

    PieceSelectBinder(LabeledItem labeledItem, SetupPanel setupPanel) {
        super(1);
        this.item = labeledItem;
        this.panel = setupPanel;
    }

    @Override
    public Object invoke(Object p1) {
        update((Screen) p1);
        return Unit.INSTANCE;
    }

    /**
     * Background comes from the item's gesture helper pressed color and tint from the model
     * foreground color.
     */
    public final void update(Screen outer) {
        outer.setBackgroundColor(AppAccessorsKt.getGestureHelper(item).getPressedColor());
        outer.setAccentColor(panel.getModel().getForegroundColor());
    }
}
