package com.dorsatec.acidapechess.fullscreen;

import com.dorsatec.acidapechess.core.AppAccessorsKt;

import app.ui.widget.LabeledItem;
import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class AutoflagToggleAction extends Lambda implements Function1 {
    final LabeledItem labeledItem;

    public final void toggleAutoflag(Widget2 widget) {
        AppAccessorsKt.getSettingsManager(labeledItem).setAutoFlag(!AppAccessorsKt.getSettingsManager(labeledItem).getAutoFlag());
    }

    @Override
    public Object invoke(Object p1) {
        this.toggleAutoflag((Widget2) p1);
        return Unit.INSTANCE;
    }

    AutoflagToggleAction(LabeledItem labeledItem) {
        super(1);
        this.labeledItem = labeledItem;
    }
}
