package com.dorsatec.acidapechess;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

/**
 * Uses the delegate first. On a tie, it compares hasCredentials with the arguments swapped in the
 * same way.
 */
public final class AccountPreferenceComparator<T> implements Comparator {
    final Comparator $delegate;

    public AccountPreferenceComparator(Comparator comparator) {
        this.$delegate = comparator;
    }

    @Override
    public final int compare(Object t, Object t2) {
        int compare = this.$delegate.compare(t, t2);
        return compare == 0 ? ComparisonsKt.compareValues(Boolean.valueOf(((ChessAccount) t2).getSettings().getHasCredentials()), Boolean.valueOf(((ChessAccount) t).getSettings().getHasCredentials())) : compare;
    }
}
