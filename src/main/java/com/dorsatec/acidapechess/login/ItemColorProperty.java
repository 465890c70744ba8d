/*
 * Change callback handed to intState for the stats item colour of ProfileStatsPage. It ignores the
 * new int and calls refreshAccountLink, so the stats markup is rebuilt with the current colours.
 */
package com.dorsatec.acidapechess.login;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class ItemColorProperty extends Lambda implements Function2 {
    public static final ItemColorProperty INSTANCE = new ItemColorProperty();

    public final void refresh(ProfileStatsPage $this$intState, int it) {
        $this$intState.refreshAccountLink();
    }

    @Override
    public Object invoke(Object page, Object value) {
        refresh((ProfileStatsPage) page, ((Number) value).intValue());
        return Unit.INSTANCE;
    }

    ItemColorProperty() {
        super(2);
    }
}
