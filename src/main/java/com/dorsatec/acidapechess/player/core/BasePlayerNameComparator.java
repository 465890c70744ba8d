/*
 * Orders human players for the combined list. It lowercases both names in the default locale and
 * compares them with the supplied collator, then boxes the result for the Kotlin sort helper. Both
 * arguments are cast to HumanAacPlayer.
 */
package com.dorsatec.acidapechess.player.core;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import java.text.Collator;
import java.util.Locale;

public final class BasePlayerNameComparator extends Lambda implements Function2 {
    final Collator collator;

    public BasePlayerNameComparator(Collator collator) {
        super(2);
        this.collator = collator;
    }

    @Override // f.m0.c.p
    public final Integer invoke(Object obj, Object obj2) {
        return Integer.valueOf(this.collator.compare(((HumanAacPlayer) obj).getName().toLowerCase(Locale.getDefault()), ((HumanAacPlayer) obj2).getName().toLowerCase(Locale.getDefault())));
    }
}
