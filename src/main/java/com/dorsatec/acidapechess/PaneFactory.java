/*
 * Static helpers that set a page-activated or page-removed callback on a PageStrip and return that
 * same strip, so the calls can be chained.
 */
package com.dorsatec.acidapechess;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PaneFactory {
    public static final <T extends PageStrip> PageStrip whenPageActivated(T strip, Function1<? super BasePageView, Unit> block) {
        strip.setWhenPageActivated(block);
        return strip;
    }

    public static final <T extends PageStrip> PageStrip whenPageRemoved(T strip, Function1<? super BasePageView, Unit> block) {
        strip.setWhenPageRemoved(block);
        return strip;
    }
}
