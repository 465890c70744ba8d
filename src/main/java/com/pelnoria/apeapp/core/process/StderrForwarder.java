/*
 * Function object that receives each stderr line from the reader loop in OutputCapturingProcess
 * and passes it to the caller's handler on the reader thread.
 */
package com.pelnoria.apeapp.core.process;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class StderrForwarder extends Lambda<Unit> implements Function1<String, Unit> {
    final Function1<String, Unit> handler;

    @SuppressWarnings("unchecked")
    StderrForwarder(Function1<? super String, Unit> handler) {
        super(1);
        // The cast narrows the wildcard type; it is sound because the handler only ever receives
        // String lines.
        this.handler = (Function1<String, Unit>) handler;
    }

    @Override
    public Unit invoke(String str) {
        forward(str);
        return Unit.INSTANCE;
    }

    /**
     * Runs on the stderr reader thread, so anything the handler throws ends the reading and is
     * stored for rethrow.
     */
    public final void forward(String line) {
        this.handler.invoke(line);
    }
}
