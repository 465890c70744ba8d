/*
 * Wraps a started engine Process and controls it with signals. getInputStream returns the
 * process's standard output and getOutputStream returns its standard input. startReading and close
 * each send one signal through sendSignal: the number comes from AppHelper, and the text label is
 * used only in log messages. startWriting destroys the process. None of the continuation methods
 * suspend; each returns Unit at once.
 */
package com.dorsatec.acidapechess.engine.core;

import com.dorsatec.acidapechess.AppHelper;
import com.dorsatec.acidapechess.AppUtils;
import com.pelnoria.apeapp.core.logging.Log2;

import kotlin.Unit;

import java.io.InputStream;
import java.io.OutputStream;

public final class LocalEngineProcess implements EngineStreams {

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public InputStream getInputStream() {
        return this.process.getInputStream();
    }

    @Override
    public OutputStream getOutputStream() {
        return this.process.getOutputStream();
    }

    @Override
    public Object startReading(kotlin.coroutines.Continuation<? super Unit> $completion) {
        this.sendSignal("SIGSTOP", AppHelper.INSTANCE.getLibraryArch19());
        return Unit.INSTANCE;
    }

    @Override
    public Object startWriting(kotlin.coroutines.Continuation<? super Unit> $completion) {
        this.process.destroy();
        return Unit.INSTANCE;
    }

    @Override
    public Object close(kotlin.coroutines.Continuation<? super Unit> $completion) {
        this.sendSignal("SIGCONT", AppHelper.INSTANCE.getLibraryArch18());
        return Unit.INSTANCE;
    }

    // Sends a signal to the engine process, if its PID can be determined.
    private final void sendSignal(String signal, int signalNumber) {
        // When AppUtils.parsePid gives no PID, the signal is skipped and only a debug line is
        // logged, so the caller sees no error.
        Integer pid = AppUtils.parsePid(this.process);
        if (pid == null) {
            Log2.INSTANCE.debug(
                    new PidMissingMessage(signal));
        } else {
            Log2.INSTANCE.trace(
                    new SignalMessage(signal, this.name, pid));
            // The number sent is the one from AppHelper, not one derived from the label, so the
            // log text and the actual signal agree only if the two callers pair them consistently.
            android.os.Process.sendSignal(pid, signalNumber);
        }

    }

    public LocalEngineProcess(Process process,
                              String name) {
        super();
        this.process = process;
        this.name = name;
    }


    private final Process process;


    private final String name;
}
