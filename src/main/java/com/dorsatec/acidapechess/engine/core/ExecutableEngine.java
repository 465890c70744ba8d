/*
 * Starts a local engine executable as an operating-system process and wraps it for the caller. The
 * constructor fixes the context, the executable file, the working directory and the name. connect
 * logs the absolute path, launches the file through ProcessLauncher.execNice in the stored working
 * directory, and hands the Process and the engine name to a LocalEngineProcess, whose streams
 * carry the engine conversation. scaleToPixels, scaleToDp and getApp only forward to
 * EngineLauncherDelegates together with this instance.
 */
package com.dorsatec.acidapechess.engine.core;

import app.ui.widget.App;

import com.dorsatec.acidapechess.ProcessLauncher;
import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.logging.Log2;

import java.io.File;
import java.io.IOException;

public final class ExecutableEngine implements EngineLauncher {

    @Override
    public int scaleToPixels(int maxLimit) {
        return EngineLauncher.EngineLauncherDelegates.getLimit(this,
                maxLimit);
    }

    public final File getWorkingDirectory() {
        return this.workingDirectory;
    }

    @Override
    public int scaleToDp(int maxSlots) {
        return EngineLauncher.EngineLauncherDelegates.getSlot(this,
                maxSlots);
    }

    @Override
    public Object connect(kotlin.coroutines.Continuation<? super EngineStreams> $completion) throws IOException {
        // The absolute path is taken once, so the log text and the launch use the same string even
        // when the File was created from a relative path.
        final String path = this.executable.getAbsolutePath();
        Log2.INSTANCE.trace(
                new ExecuteMessage(path, this));
        Runtime runtime = Runtime.getRuntime();

        File workingDirectory = this.workingDirectory;
        // connect never suspends on the continuation. It returns the wrapper as soon as execNice
        // returns, and it passes the null and 10 arguments through unchanged.
        Process process = ProcessLauncher.execNice(runtime, path, null, workingDirectory, 10);
        return new LocalEngineProcess(process, this.getEngineName());
    }

    @Override
    public BaseComponent getAppContext() {
        return this.appContext;
    }

    public ExecutableEngine(BaseComponent appContext, File executable, File workingDirectory, String name) {
        super();

        this.appContext = appContext;
        this.executable = executable;
        this.workingDirectory = workingDirectory;
        this.name = name;
    }

    @Override
    public String getEngineName() {
        return this.name;
    }


    @Override
    public App getApp() {
        return EngineLauncher.EngineLauncherDelegates.getApp(this);
    }

    private final BaseComponent appContext;
    private final File executable;
    private final File workingDirectory;
    private final String name;
}
