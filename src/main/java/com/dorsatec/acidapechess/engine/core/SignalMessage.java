package com.dorsatec.acidapechess.engine.core;

import f.m0.d.s;

/**
 * Trace text logged just before a signal is sent. The only call site passes a pid already checked
 * for null.
 */
final class SignalMessage extends s<String> implements f.m0.c.a<String> {

    @Override
    public final String invoke() {
        return "sending " + this.signal + " to engine " + this.signal + " (PID: " + this.pid + ')';
    }

    final String signal;
    final Integer pid;

    SignalMessage(String signal, Integer pid) {

        super(0);
        this.signal = signal;
        this.pid = pid;
    }
}
