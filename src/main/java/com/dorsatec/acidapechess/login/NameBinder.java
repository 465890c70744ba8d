package com.dorsatec.acidapechess.login;

import app.ui.widget.TextRenderer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NameBinder extends Lambda implements Function1 {
    final TextRenderer label;
    final ProfileStatsPage page;

    /**
     * Rebinds on every model notification, so the label tracks getDisplayName of the current model.
     */
    public final void bindName(Unit it) {
        label.setText(page.getModel().getDisplayName());
    }

    @Override
    public Object invoke(Object o) {
        bindName((Unit) o);
        return Unit.INSTANCE;
    }

    NameBinder(TextRenderer label, ProfileStatsPage page) {
        super(1);
        this.label = label;
        this.page = page;
    }
}
