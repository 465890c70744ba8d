package com.dorsatec.acidapechess.engine.core;

import f.m0.d.s;

/**
 * Debug text for when no PID is found. The signal is not sent in that case.
 */
final class PidMissingMessage extends s<String> implements f.m0.c.a<String> {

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
