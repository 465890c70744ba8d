/*
 * Builds a log line lazily that reports the captured searching flag.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SearchingLogSupplier extends Lambda<String> implements Function0<String> {
    final boolean $searching;

    SearchingLogSupplier(boolean z) {
        super(0);
        this.$searching = z;
    }

    @Override
    public final String invoke() {
        return "isSearching=" + this.$searching;
    }
}
