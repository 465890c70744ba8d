/*
 * Appends the localized knps unit string to a span builder. setKnps passes the shared instance as
 * the body of a coloured span, so the unit follows the number in the secondary colour; invoke
 * casts its single argument and forwards it.
 */
package com.dorsatec.acidapechess;

import androidx.annotation.NonNull;

import com.dorsatec.acidapechess.core.AppAccessorsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class KnpsUnitStyle extends Lambda implements Function1 {
    public static final KnpsUnitStyle instance = new KnpsUnitStyle();

    public final void formatKnpsUnit(@NonNull SpannableBuilder colored) {
        colored.append(AppAccessorsKt.getStringById(R.string.knps_unit));
    }

    @Override
    public Object invoke(Object builder) {
        this.formatKnpsUnit((SpannableBuilder)builder);
        return Unit.INSTANCE;
    }

    KnpsUnitStyle() {
        super(1);
    }
}
