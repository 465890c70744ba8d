/*
 * Zero-argument callback that starts a takeback on one GamePage in one of two ways, chosen by a
 * flag captured at creation.
 */
package com.dorsatec.acidapechess;

import com.dorsatec.acidapechess.core.AppAccessorsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class TakebackAction extends Lambda implements Function0 {
    final boolean $useGamePageForTakeback;
    final GamePage this$0;

    TakebackAction(boolean z, GamePage gamePage) {
        super(0);
        this.$useGamePageForTakeback = z;
        this.this$0 = gamePage;
    }

    @Override
    public Object invoke() {
        runTakeback();
        return Unit.INSTANCE;
    }

    public final void runTakeback() {
        // If the flag is true, the "takeback" subpage is opened through the page layout; otherwise
        // the static GamePage.requestTakeback is called directly.
        if (this.$useGamePageForTakeback) {
            AppAccessorsKt.getPageLayout(this.this$0).openSubpage("takeback");
        } else {
            GamePage.requestTakeback(this.this$0);
        }
    }
}
