/*
 * Sorts ChessAccount objects so logged-in accounts come first, by comparing the second argument's
 * isLoggedIn against the first's.
 */
package com.dorsatec.acidapechess;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class AccountRecencyComparator<T> implements Comparator {
    @Override
    public final int compare(Object t, Object t2) {
        return ComparisonsKt.compareValues(((ChessAccount) t2).isLoggedIn(), ((ChessAccount) t).isLoggedIn());
    }
}
