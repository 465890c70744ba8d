/*
 * One-argument callback that runs a captured action and then closes the offer page it is given.
 */
package com.dorsatec.acidapechess;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DismissPageAction extends Lambda implements Function1 {
    final Function0<Unit> $action;

    DismissPageAction(Function0<Unit> aVar) {
        super(1);
        this.$action = aVar;
    }

    /**
     * The action always runs first. close is called only while the page still has a parent
     * container, so a page that is already detached is left alone.
     */
    public final void runAndClose(OfferPage offerPage) {
        this.$action.invoke();
        if (offerPage.getParentContainer() != null) {
            offerPage.close();
        }
    }

    @Override
    public Object invoke(Object obj) {
        runAndClose((OfferPage) obj);
        return Unit.INSTANCE;
    }
}
