/*
 * Orders game entries by date, oldest first, through Kotlin's compareValues, which puts a null
 * date before any non-null one.
 */
package com.dorsatec.acidapechess;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class NotificationTimeComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((ChessAccount.GameEntry)first).getDate(), ((ChessAccount.GameEntry)second).getDate());
    }
}
