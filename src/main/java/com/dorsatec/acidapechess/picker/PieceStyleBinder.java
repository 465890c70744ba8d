/*
 * Callback that PieceBinder installs for the labeled item's inner text. It makes the text bold at
 * relative size 0.8 and colors it with the StatusOverlay's foreground color, read when the
 * callback runs.
 */
package com.dorsatec.acidapechess.picker;

import app.ui.widget.TextRenderer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PieceStyleBinder extends Lambda implements Function1 {
    final SetupPanel panel;

    PieceStyleBinder(SetupPanel setupPanel) {
        super(1);
        this.panel = setupPanel;
    }

    @Override
    public Object invoke(Object p1) {
        update((TextRenderer) p1);
        return Unit.INSTANCE;
    }

    public final void update(TextRenderer inner) {
        inner.setRelativeFontSize(0.8f);
        inner.setBold(true);
        inner.setColor(panel.getModel().getForegroundColor());
    }
}
