package com.dorsatec.acidapechess.subpage.layout;

import app.ui.widget.TextRenderer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Shows the name of the layout's bottom subpage, which every layout has (the title shows the top
 * one).
 */
final class LayoutSummaryUpdater extends Lambda<Unit> implements Function1<Unit, Unit> {
    final SubpagesLayoutModel view;
    final TextRenderer summaryField;

    LayoutSummaryUpdater(TextRenderer textRenderer, SubpagesLayoutModel subpagesLayoutModel) {
        super(1);
        this.summaryField = textRenderer;
        this.view = subpagesLayoutModel;
    }

    @Override
    public Unit invoke(Unit unit) {
        update(unit);
        return Unit.INSTANCE;
    }

    public final void update(Unit unit) {
        this.summaryField.setText(this.view.getModel().getBottomSubpage().getGenericName());
    }
}
