/*
 * A single shared function that closes the BasePageView it receives; SubpagePaneView's page strip
 * calls it when a page is removed.
 */
package com.dorsatec.acidapechess;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class PaneActivator implements Function1<BasePageView, Unit> {
    public final static PaneActivator INSTANCE = new PaneActivator();

    @Override
    public Unit invoke(BasePageView page) {
        page.close();
        return Unit.INSTANCE;
    }
}
