/*
 * Accumulates lines into a StringBuilder owned by the caller, separated by newlines; it is the
 * output callback in ProcessRunner.executeForOutput, which reads the builder afterwards.
 */
package com.pelnoria.apeapp.core;

final class LineCollector extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    final StringBuilder builder;

    public final void appendLine(String str) {
        // A separator goes in only once the builder holds text, so lines a and b give a, newline,
        // b. An empty first line leaves the builder empty, so no newline precedes the next line.
        if (this.builder.length() > 0) {
            this.builder.append('\n');
        }
        this.builder.append(str);
    }

    @Override
    public Object invoke(Object obj) {
        appendLine((String) obj);
        return kotlin.Unit.INSTANCE;
    }

    LineCollector(StringBuilder sb) {
        super(1);
        this.builder = sb;
    }
}
