/*
 * Signal handler that TerminalSize installs for WINCH; it keeps that TerminalSize, and handle
 * takes no action on the signal.
 */
package com.pelnoria.apeapp.core.t1;

import sun.misc.Signal;
import sun.misc.SignalHandler;

public final class WinchListener
implements SignalHandler {
    public final TerminalSize terminalSize;

    public WinchListener(TerminalSize terminalSize) {
        this.terminalSize = terminalSize;
    }

    @Override
    public void handle(Signal signal) {
    }
}
