/*
 * Lazy debug text used when no PID is found. invoke appends the signal label it was built with to
 * a fixed prefix.
 */
package com.dorsatec.acidapechess.engine.core;

import kotlin.jvm.internal.Lambda;

final class PidMissingMessage extends Lambda<String> implements kotlin.jvm.functions.Function0<String> {

    @Override
    public final String invoke() {
        return "cannot get PID of engine " + this.signal;
    }

    final String signal;


    PidMissingMessage(String signal) {
        super(0);
        this.signal = signal;
    }
}
