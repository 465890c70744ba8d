package com.pelnoria.apeapp.core;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.collections.CollectionsKt;

public final class StackTraces {

    /**
     * Formats the stack trace of the thread as lines of the form "at <frame>".
     */
    public static final String toStackTraceString(
            Thread thread
    ) {
        StackTraceElement[] stackTrace = thread.getStackTrace();
        Collection<String> lines = new ArrayList<>(stackTrace.length);
        for (StackTraceElement stack : stackTrace) {
            lines.add("at " + stack);
        }
        // A limit of -1 joins every frame, so the "..." marker never appears; a thread with no
        // frames gives an empty string.
        return CollectionsKt.joinToString(lines, "\n", "", "", -1, "...", null);
    }
}
