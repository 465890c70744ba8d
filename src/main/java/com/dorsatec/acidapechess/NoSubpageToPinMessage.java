/*
 * Supplies, only when the trace is logged, the message used when pinning finds no candidate
 * subpage.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoSubpageToPinMessage extends Lambda<String> implements Function0<String> {
    public static final NoSubpageToPinMessage INSTANCE = new NoSubpageToPinMessage();

    NoSubpageToPinMessage() {
        super(0);
    }

    @Override
    public final String invoke() {
        return "no subpage to pin";
    }
}
