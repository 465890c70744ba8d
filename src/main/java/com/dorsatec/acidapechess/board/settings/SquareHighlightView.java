/*
 * Shows a single square highlight inside a widget. The highlighter is held by an
 * ObservableProperty from ValueStates.pairState, starting at null, with HighlighterChangeHandler
 * as its change callback, so setting it invalidates the view. performDraw insets the layout bounds
 * and hands them to the current SquareItem, drawing nothing while it is null.
 */
package com.dorsatec.acidapechess.board.settings;

import com.pelnoria.apeapp.core.ObservableProperty;
import com.pelnoria.apeapp.core.ValueStates;
import com.dorsatec.acidapechess.arrows.settings.SquareItem;

import app.ui.widget.App;
import app.ui.widget.DrawingSurface;
import app.ui.widget.FloatRect;
import app.ui.widget.Widget2;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class SquareHighlightView extends Widget2 {
    // reflection handle of the delegated "highlighter" property
    static final KProperty[] delegatedProperties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(
            SquareHighlightView.class, "highlighter",
            "getHighlighter()Lcom/dorsatec/acidapechess/arrows/settings/SquareItem;", 0))};

    private final ObservableProperty highlighter = ValueStates.pairState(this, null,
            HighlighterChangeHandler.INSTANCE);

    public final SquareItem getHighlighter() {
        // Both accessors pass delegatedProperties[0] so the delegate knows which property is read
        // or written.
        return (SquareItem)this.highlighter.getValue(this, delegatedProperties[0]);
    }

    public final void setHighlighter(SquareItem highlighter) {
        this.highlighter.setValue(this, delegatedProperties[0], highlighter);
    }

    public SquareHighlightView(App app) {
        super(app);
    }

    @Override
    public void performDraw(DrawingSurface drawingContext) {
        FloatRect rect = new FloatRect(0, 0, this.getLayoutWidth(), this.getLayoutHeight());
        // Half of a 3-unit width, the same width RoundedBorderHighlight strokes with; if 3 scales
        // to 6 px, the inset is 3 px, so a 100 px wide view gets bounds from 3 to 97.
        float inset = this.scaleToPixelsFloat(3.0F) / (float)2;
        FloatRect bounds = new FloatRect(rect.getLeft() + inset,
                rect.getTop() + inset,
                rect.getRight() - inset,
                rect.getBottom() - inset);
        SquareItem current = this.getHighlighter();
        if (current != null) {
            current.draw(drawingContext, new SquareItem.RectHolder(bounds));
        }
    }
}
