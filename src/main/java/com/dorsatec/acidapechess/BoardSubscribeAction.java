/*
 * One-argument callback that subscribes the captured GamePage to the core state reached from the
 * captured labeled item.
 */
package com.dorsatec.acidapechess;

import app.ui.widget.LabeledItem;
import app.ui.widget.Widget2;

import com.dorsatec.acidapechess.appcommon.AppAccessorsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class BoardSubscribeAction extends Lambda implements Function1 {
    final LabeledItem $this_run;
    final GamePage this$0;

    BoardSubscribeAction(LabeledItem labeledItem, GamePage gamePage) {
        super(1);
        this.$this_run = labeledItem;
        this.this$0 = gamePage;
    }

    /**
     * The widget argument is ignored. The core state is looked up from the labeled item on every
     * call, and each call invokes subscribe again.
     */
    public final void subscribeBoard(Widget2 widget2) {
        AppAccessorsKt.getCoreState(this.$this_run).subscribe(this.this$0);
    }

    @Override
    public Object invoke(Object obj) {
        subscribeBoard((Widget2) obj);
        return Unit.INSTANCE;
    }
}
