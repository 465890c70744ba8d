/*
 * Function reference to displayOpponentGoneSubpage, bound to one GamePage.
 */
package com.dorsatec.acidapechess;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class DisplayOpponentGoneAction extends FunctionReferenceImpl implements Function0 {
    DisplayOpponentGoneAction(Object obj) {
        super(0, obj, GamePage.class, "displayOpponentGoneSubpage", "displayOpponentGoneSubpage()V", 0);
    }

    /**
     * Calls the static GamePage.showOpponentGoneSubpage with the bound page as receiver; invoke
     * then returns Unit.
     */
    public final void onOpponentGone() {
        GamePage.showOpponentGoneSubpage((GamePage) this.receiver);
    }

    @Override
    public Object invoke() {
        onOpponentGone();
        return Unit.INSTANCE;
    }
}
