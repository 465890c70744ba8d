/*
 * Small text helpers: a fixed US locale so number formatting does not follow the default locale,
 * and singular-or-plural picks that treat only exactly 1 as singular, so 0 and -1 take the plural.
 * It also has an identity pass-through for strings.
 */
package com.pelnoria.apeapp.core;

import java.util.Locale;

public final class TextUtils2 {
    public static final Locale getUsLocale() {
        Locale locale = Locale.US;
        return locale;
    }

    public static final String pluralInt(String singular, String plural, int count) {
        return count == 1 ? singular : plural;
    }

    public static final String pluralLong(String singular, String plural, long count) {
        return count == 1 ? singular : plural;
    }

    public static final String unchanged(String s) {
        return s;
    }
}
