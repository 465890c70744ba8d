/*
 * Lazy trace text naming the signal label, the engine name and the PID that is about to receive
 * the signal. It is built only when invoke runs.
 */
package com.dorsatec.acidapechess.engine.core;

import kotlin.jvm.internal.Lambda;

final class SignalMessage extends Lambda<String> implements kotlin.jvm.functions.Function0<String> {

    @Override
    public final String invoke() {
        return "sending " + this.signal + " to engine " + this.engine + " (PID: " + this.pid + ')';
    }

    final String signal;
    final String engine;
    final Integer pid;

    SignalMessage(String signal, String engine, Integer pid) {

        super(0);
        this.signal = signal;
        this.engine = engine;
        this.pid = pid;
    }
}
