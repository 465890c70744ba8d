/*
 * Builds the first-run warning text lazily, only when the logger calls invoke, by putting the
 * bracketed description of the passed-in manager before the message.
 */
package com.dorsatec.acidapechess.player.core;

import com.pelnoria.apeapp.core.ObjectLabelsKt;

import kotlin.jvm.internal.Lambda;

public final class NoStateLogMessage extends Lambda<String> implements kotlin.jvm.functions.Function0<String> {
    final Object manager;

    public NoStateLogMessage(Object obj) {
        super(0);
        this.manager = obj;
    }

    @Override // f.m0.c.a
    public final String invoke() {
        return ObjectLabelsKt.describeObjectBracketed(this.manager) + " no state found, adding stock player and saving state";
    }
}
