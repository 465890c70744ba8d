/*
 * Provides a chaining helper that sets a pager's page-changed callback and returns the same pager
 * with its concrete type kept.
 */
package com.dorsatec.acidapechess;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PageViewKt {
    public static final <T extends PageViewPager> T withPageChangeListener(T $this$withPageChangeListener, Function1<? super View, Unit> listener) {
        $this$withPageChangeListener.setWhenPageChanged(listener);
        return $this$withPageChangeListener;
    }
}
