/*
 * Orders human players by name, lowercased in the default locale and compared with the supplied
 * collator. The manager uses it to pick the alphabetically first remaining player as the new
 * default.
 */
package com.dorsatec.acidapechess.player.core;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import java.text.Collator;
import java.util.Locale;

public final class PlayerNameComparator extends Lambda implements Function2 {
    final Collator collator;

    public PlayerNameComparator(Collator collator) {
        super(2);
        this.collator = collator;
    }

    @Override // f.m0.c.p
    public final Integer invoke(Object obj, Object obj2) {
        return Integer.valueOf(this.collator.compare(((HumanAacPlayer) obj).getName().toLowerCase(Locale.getDefault()), ((HumanAacPlayer) obj2).getName().toLowerCase(Locale.getDefault())));
    }
}
