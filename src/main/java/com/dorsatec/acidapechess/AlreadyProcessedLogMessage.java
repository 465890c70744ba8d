/*
 * Builds the log text saying that the redirect with the given id was already handled and is being
 * ignored, and builds it only when invoke is called.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AlreadyProcessedLogMessage extends Lambda<String> implements Function0<String> {
    final String redirectId;

    @Override
    public final String invoke() {
        return "redirect " + this.redirectId + " already processed, ignoring";
    }

    AlreadyProcessedLogMessage(String redirectId) {
        super(0);
        this.redirectId = redirectId;
    }
}
