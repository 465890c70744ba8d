/*
 * One-argument callback that runs a captured action and then closes the offer page passed to it.
 */
package com.dorsatec.acidapechess;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DismissPageAndCloseAction extends Lambda implements Function1 {
    final Function0<Unit> $action;

    DismissPageAndCloseAction(Function0<Unit> aVar) {
        super(1);
        this.$action = aVar;
    }

    /**
     * The action runs before any closing. The page is closed only if it is still attached to a
     * parent container; otherwise nothing more happens.
     */
    public final void runAndCloseChild(OfferPage offerPage) {
        this.$action.invoke();
        if (offerPage.getParentContainer() != null) {
            offerPage.close();
        }
    }

    @Override
    public Object invoke(Object obj) {
        runAndCloseChild((OfferPage) obj);
        return Unit.INSTANCE;
    }
}
