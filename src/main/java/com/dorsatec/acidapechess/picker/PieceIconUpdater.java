/*
 * Subscriber that InfoPanel attaches to its piece icon. Each notification asks the model for
 * getPieceType, then either shows that icon or hides the widget.
 */
package com.dorsatec.acidapechess.picker;

import app.ui.widget.Destination;
import app.ui.widget.Screen;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PieceIconUpdater extends Lambda implements Function1 {
    final Screen piece;
    final InfoPanel panel;

    PieceIconUpdater(Screen screen, InfoPanel infoPanel) {
        super(1);
        this.piece = screen;
        this.panel = infoPanel;
    }

    public final void update(Unit unit) {
        Destination pieceType = this.panel.getModel().getPieceType();
        Screen screen = this.piece;
        if (pieceType != null) {
            screen.setImage(pieceType);
            screen.setVisible(true);
            // Returning here limits the hide step below to the null case. When the widget is
            // hidden, its previous image is left in place.
            return;
        }
        screen.setVisible(false);
    }

    @Override
    public Object invoke(Object obj) {
        update((Unit) obj);
        return Unit.INSTANCE;
    }
}
