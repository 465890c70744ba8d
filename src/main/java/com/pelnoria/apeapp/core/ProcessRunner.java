/*
 * Runs external commands and holds lazily read environment facts. run and executeForOutput both go
 * through startProcess, which configures a ProcessBuilder and may wrap the process in
 * OutputCapturingProcess to hand output to callbacks. startProcess then writes any stdin text,
 * waits for exit, and turns a start failure or a non-zero status into CommandException. The
 * Defaults helpers null out optional arguments by bit mask. CPU count, app name, app home and user
 * ID sit in Kotlin lazy values; the CPU count comes from a replaceable static ProcessorCounter.
 */
package com.pelnoria.apeapp.core;

import com.pelnoria.apeapp.core.process.OutputCapturingProcess;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * Effects ability to run external commands via executing native processes in the environment
 */
public final class ProcessRunner {
    /**
     * Each lazy runs its lookup at most once; kotlin.LazyKt.lazy is synchronized by default, so
     * concurrent first reads share one result.
     */
    private static final kotlin.Lazy<Integer> cpuCount;
    private static final kotlin.Lazy<String> appName;
    private static final kotlin.Lazy<File> appHome;
    private static final kotlin.Lazy<Integer> userId;
    public static final ProcessRunner INSTANCE = new ProcessRunner();
    /**
     * Static and replaceable through setProcessorCounter, so it is shared by every caller; the
     * default reports Runtime.availableProcessors.
     */
    private static ProcessorCounter processorCounter = new ProcessorCounter() {
        @Override
        public int getCount() {
            return ProcessRunner.INSTANCE.getRuntime().availableProcessors();
        }
    };

    public interface ProcessorCounter {
        int getCount();
    }

    private ProcessRunner() {
    }

    /**
     * Calls {@link #run} with the optional arguments whose bits are set in {@code i} replaced by null.
     */
    public static void runDefaults(ProcessRunner processRunner, List list, File file, Map map, String input, kotlin.jvm.functions.Function1 onOutput, kotlin.jvm.functions.Function1 onError, int i, Object obj) throws CommandException {
        // Bit values follow argument position: 2 is the directory, 4 the environment map, 8 the
        // input, 16 the output callback and 32 the error callback. The command list has no bit and
        // is always passed through.
        if ((i & 2) != 0) {
            file = null;
        }
        if ((i & 4) != 0) {
            map = null;
        }
        if ((i & 8) != 0) {
            input = null;
        }
        if ((i & 16) != 0) {
            onOutput = null;
        }
        if ((i & 32) != 0) {
            onError = null;
        }
        processRunner.run(list, file, map, input, onOutput, onError);
    }

    private final String getAppNameFromEnv() {
        return appName.getValue();
    }

    private final Process startProcess(List<String> list, File file, boolean inheritIO, boolean waitForExit, Map<String, String> map, String input, kotlin.jvm.functions.Function1<? super String, kotlin.Unit> onOutput, kotlin.jvm.functions.Function1<? super String, kotlin.Unit> onError) throws CommandException {
        try {
            Process process;
            // A null directory leaves the child in the JVM's current working directory.
            ProcessBuilder directory = new ProcessBuilder(list).directory(file);
            if (map != null) {
                // Entries are merged into the environment the child inherits, overriding variables
                // of the same name rather than replacing the whole set.
                directory.environment().putAll(map);
            }
            if (inheritIO) {
                // inheritIO connects the child to this JVM's own streams; run always passes false
                // here.
                directory.inheritIO();
            } else if (waitForExit && onOutput == null && onError == null) {
                // Android has no Redirect.DISCARD: unread output goes to the null device instead.
                File discard = new File("/dev/null");
                // When no one reads the pipes, a child with much output could fill them and block;
                // sending both streams to the null device avoids that while waitFor runs.
                directory.redirectOutput(discard).redirectError(discard);
            }
            if (input != null) {
                directory.redirectInput(ProcessBuilder.Redirect.PIPE);
            }
            try {
                process = directory.start();
            } catch (IOException e) {
                throw new CommandException(null, e.getMessage(), e);
            }
            // The wrapper is created only when a callback exists; it receives the raw process and
            // both callbacks, either of which may be null.
            if (onOutput != null || onError != null) {
                process = new OutputCapturingProcess(process, onOutput, onError);
            }
            if (input != null) {
                // try-with-resources closes stdin after the write, so a child reading to end of
                // input sees EOF instead of waiting forever; this has to happen before waitFor.
                try (OutputStream outputStream = process.getOutputStream()) {
                    outputStream.write(input.getBytes(kotlin.text.Charsets.UTF_8));
                    outputStream.flush();
                }
            }
            // When the method does not wait, the status is treated as 0, so no exit check happens
            // and the live process is returned.
            int waitFor = waitForExit ? process.waitFor() : 0;
            if (waitFor != 0) {
                // For example, the list [ls, my dir] exiting with 2 gives the message: command `ls
                // my\ dir` exited with non-zero status 2. Mask 4 drops the cause.
                throw new CommandException(Integer.valueOf(waitFor), "command `" + ShellQuoter.INSTANCE.quoteAndJoin(list) + "` exited with non-zero status " + waitFor, null, 4, null);
            }
            if (waitForExit) {
                return null;
            }
            return process;
        } catch (Throwable t) {
            // Failures are rethrown unchanged, including this method's own CommandException, an
            // IOException from writing stdin and an InterruptedException from waitFor; sneakyThrow
            // never returns.
            throw sneakyThrow(t);
        }
    }

    public final void run(List<String> list, File file, Map<String, String> map, String input, kotlin.jvm.functions.Function1<? super String, kotlin.Unit> onOutput, kotlin.jvm.functions.Function1<? super String, kotlin.Unit> onError) throws CommandException {
        // Blocks until the command exits and returns normally only on status 0; with no callbacks
        // the output is discarded, otherwise lines reach the callbacks.
        startProcess(list, file, false, true, map, input, onOutput, onError);
    }

    public final String executeForOutput(List<String> list, File file, Map<String, String> map, String input) throws CommandException {
        final StringBuilder sb = new StringBuilder();
        // Mask 32 drops the error callback and keeps file, map and input as given; stdout lines
        // land in sb, joined by newlines.
        runDefaults(this, list, file, map, input, new LineCollector(sb), null, 32, null);
        return sb.toString();
    }

    /**
     * Retrieves the app name from the current app shell context, falling back to the APP_NAME
     * environment variable
     */
    public final String getAppName() {
        String name;
        // A name from the current AppShellContext wins; the environment is read only when there is
        // no context or the context has no name, and null comes back when both are missing.
        AppShellContext contextOrNull = AppShellContextHolder.getContextOrNull();
        String str = null;
        if (contextOrNull != null && (name = contextOrNull.getName()) != null) {
            return name;
        }
        String appNameFromEnv = ProcessRunner.INSTANCE.getAppNameFromEnv();
        if (appNameFromEnv != null) {
            str = appNameFromEnv;
        }
        return str;
    }

    public final ProcessorCounter getProcessorCounter() {
        return processorCounter;
    }

    public final Runtime getRuntime() {
        return Runtime.getRuntime();
    }

    public final int getCpuCount() {
        // The first call fixes the value using the ProcessorCounter installed at that moment, so a
        // custom counter must be set before then to take effect.
        return cpuCount.getValue().intValue();
    }

    static {
        cpuCount = kotlin.LazyKt.lazy(CpuCountLookup.INSTANCE);
        appName = kotlin.LazyKt.lazy(AppNameLookup.INSTANCE);
        appHome = kotlin.LazyKt.lazy(AppHomeLookup.INSTANCE);
        userId = kotlin.LazyKt.lazy(UserIdLookup.INSTANCE);
    }

    public static String executeForOutputDefaults(ProcessRunner processRunner, List list, File file, Map map, String input, int i, Object obj) throws CommandException {
        // Uses the same mask scheme as runDefaults; UserIdLookup passes 14 (2, 4 and 8), so only
        // the command list survives.
        if ((i & 2) != 0) {
            file = null;
        }
        if ((i & 4) != 0) {
            map = null;
        }
        if ((i & 8) != 0) {
            input = null;
        }
        return processRunner.executeForOutput(list, file, map, input);
    }

    public final long getMaxMemory() {
        // Runtime.maxMemory reports Long.MAX_VALUE when the JVM has no limit.
        return getRuntime().maxMemory();
    }

    public final void setProcessorCounter(ProcessorCounter counter) {
        // Replaces the counter for all callers; it affects getCpuCount only if set before that
        // method's first call.
        processorCounter = counter;
    }

    /**
     * Rethrows any throwable, checked or not, without declaring it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable leave a method that does not declare it; no
        // value of the return type is ever produced.
        throw (T) thrown;
    }
}
