/*
 * Orders EnginePlayer wrappers by display name. It lowercases both names in Locale.US and compares
 * them with the supplied collator, so engine order does not follow the device locale the way human
 * order does. Arguments that are not EnginePlayer fail the cast.
 */
package com.dorsatec.acidapechess.player.core;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import java.text.Collator;
import java.util.Locale;

public final class EngineNameComparator extends Lambda implements Function2 {
    final Collator collator;

    public EngineNameComparator(Collator collator) {
        super(2);
        this.collator = collator;
    }

    @Override // f.m0.c.p
    public final Integer invoke(Object obj, Object obj2) {
        Collator collator = this.collator;
        String lowerCase = ((EnginePlayer) obj).getName().toLowerCase(Locale.US);
        String lowerCase2 = ((EnginePlayer) obj2).getName().toLowerCase(Locale.US);
        return Integer.valueOf(collator.compare(lowerCase, lowerCase2));
    }
}
