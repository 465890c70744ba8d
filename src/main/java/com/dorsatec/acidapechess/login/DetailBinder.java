/*
 * Binder for the detail label of a ProfileStatsPage: each invocation sets the label's text to the
 * user name of the page's current ChessAccount model and ignores its Unit argument.
 */
package com.dorsatec.acidapechess.login;

import app.ui.widget.TextRenderer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DetailBinder extends Lambda implements Function1 {
    final TextRenderer label;
    final ProfileStatsPage page;

    public final void bindDetail(Unit it) {
        label.setText(page.getModel().getUserName());
    }

    @Override
    public Object invoke(Object o) {
        bindDetail((Unit) o);
        return Unit.INSTANCE;
    }

    DetailBinder(TextRenderer label, ProfileStatsPage page) {
        super(1);
        this.label = label;
        this.page = page;
    }
}
