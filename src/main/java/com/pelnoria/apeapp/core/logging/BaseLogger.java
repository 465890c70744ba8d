/*
 * Formats log lines for Logger implementations and leaves delivery to subclasses through emit.
 * Each debug, trace, info or warn call goes through log, which drops messages below the configured
 * threshold. log then builds a line from an optional timestamp, prefix, level label and caller
 * location, followed by the message passed through the formatters in order. Caller location comes
 * from scanning the current thread's stack for the outermost logger frame and taking the frame
 * that called it.
 */
package com.pelnoria.apeapp.core.logging;

import com.pelnoria.apeapp.core.DateTime;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public abstract class BaseLogger implements Logger {
    /**
     * Current severity threshold.
     */
    private LogLevel level = LogLevel.Companion.getDefault();
    /**
     * Whether the level label is included in each line.
     */
    private boolean enabled = true;
    /**
     * Optional predicate deciding, per level, whether the level label is shown.
     */
    private kotlin.jvm.functions.Function1<? super LogLevel, Boolean> filter;
    /**
     * Prefix every line with the date/time.
     */
    private boolean withTimestamp = true;
    /**
     * Include milliseconds in the timestamp.
     */
    private boolean millis;
    /**
     * If set, strip this prefix (with a trailing dot) from caller class
     * names so log lines are shorter.
     */
    private String tag;
    /**
     * Include the caller's file, line and method in each line.
     */
    private boolean callerInfo;
    /**
     * Prefix added to every line, after the timestamp.
     */
    private String prefix;


    /**
     * Applied to the message body in list order, each receiving the previous result; the
     * timestamp, prefix, label and caller parts do not pass through them.
     */
    private final ArrayList<kotlin.jvm.functions.Function1<String, String>> formatters = new ArrayList();

    public String getTag() {
        return this.tag;
    }


    public void setLevel(LogLevel level) { this.level = level; }

    public LogLevel getLevel() {
        return this.level;
    }

    public void setCallerInfo(boolean callerInfo) { this.callerInfo = callerInfo; }

    public boolean getCallerInfo() { return callerInfo; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }


    public boolean getEnabled() {
        return this.enabled;
    }

    public kotlin.jvm.functions.Function1<LogLevel, Boolean> getFilter() {
        return (kotlin.jvm.functions.Function1<LogLevel, Boolean>) this.filter;
    }


    public void setMillis(boolean millis) { this.millis = millis; }

    public boolean getMillis() {
        return this.millis;
    }

    public void setWithTimestamp(boolean withTimestamp) { this.withTimestamp = withTimestamp; }

    public boolean getWithTimestamp() {
        return this.withTimestamp;
    }

    public void setPrefix(String prefix) { this.prefix = prefix; }

    public String getPrefix() {
        return this.prefix;
    }



    protected abstract void emit(LogLevel level, String message);

    private final void log(LogLevel level, kotlin.jvm.functions.Function0<String> factory) {

        // With the default INFO (1) threshold, a DEBUG (0) call returns here before the message
        // factory runs, so costly strings are never built for dropped lines.
        if (level.getValue() < getLevel().getValue()) return;


        StringBuilder builder = new StringBuilder();

        if (getWithTimestamp()) {
            DateTime dt = new DateTime();

            String fmt = "yyyy/MM/dd HH:mm:ss";

            // Milliseconds are added only when millis is set; with timestamps off neither pattern
            // is used.
            if (getMillis()) { fmt = "yyyy/MM/dd HH:mm:ss.SSS";  }
            builder.append(dt.format2(fmt) + " ");
        }

        String prefix = getPrefix();
        if (prefix != null) {
            builder.append(prefix + ": ");
        }

        if (getEnabled()) {
                kotlin.jvm.functions.Function1<LogLevel, Boolean> filter = getFilter();
                // The label is added when no filter is set or the filter returns true for this
                // level, using the enum name, e.g. "[WARNING] ".
                if( !(filter != null && filter.invoke(level) == false) ) {
                builder.append("[" + level + "] ");
            }
        }


        if (getCallerInfo()) {

            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            // The null class and method make findCaller use its stack scan.
            StackTraceElement caller = this.findCaller(elements, null, null);

            if (caller != null) {


                String label = null;
                String className;

                String tagStr = getTag();
                if ( tagStr != null) {
                    label = stripPackage(tagStr, caller.getClassName());
                }

                // Without a tag, or with a tag that does not prefix the class name, the full class
                // name is kept.
                if (label == null) {
                    className = caller.getClassName();
                } else {
                    className = label;
                }

                // Produces a part such as "[Main.java:10: app.Main.run()] ".
                label = "[" + caller.getFileName() + ":" +caller.getLineNumber() + ": " + className + "." + caller.getMethodName() + "()]";
                builder.append(label + " ");

             }
        }

        // The message is produced only after the header is built and only for lines that passed
        // the threshold.
        String message = factory.invoke();

        for (kotlin.jvm.functions.Function1<String, String> formatter : this.formatters) {
            message = formatter.invoke(message);
        }

        builder.append(message);

        message = builder.toString();


        emit(level, message);
    }

    /**
     * When a class and method are given, the caller is the frame just after their first match.
     * Otherwise, or when nothing matches, the stack is scanned from the outermost frame inward for
     * the first logger class. For a stack of getStackTrace, BaseLogger.log, BaseLogger.info,
     * Log2.info, App.run, main, the scan stops at Log2.info (index 3) and returns App.run (index
     * 4).
     */
    private final StackTraceElement findCaller(StackTraceElement[]stack, String myClass, String myMethod) {
        int start = -1;
        if (myMethod == null) {
            start = -1;
        } else {
            start = 0;

            int i = stack.length;

            while(true) {
                StackTraceElement element;


                if (start >= i) {
                    start = -1;
                    break;
                }

                element = stack[start ];

                boolean classMatch = Intrinsics.areEqual(element.getClassName(), myClass);
                boolean methodMatch = Intrinsics.areEqual(element.getMethodName(), myMethod);


                if (classMatch && methodMatch)  {
                    break;
                }

                start++;
            }
        }
        if (start == -1) {
            for (int it = stack.length - 1; it >= 0; --it) {
                StackTraceElement candidate = stack[it];
                String cls = candidate.getClassName();
                if (isLoggerClass(cls)) {
                    start = it;
                    break;
                }
            }
            // No logger frame on the stack means no caller can be named.
            if (start == -1) {
                return null;
            }
        }
        int callerIndex = start + 1;
        // A logger frame that is itself the outermost one has no caller, so null is returned.
        return callerIndex < stack.length ? stack[callerIndex] : null;
    }

    private final boolean isLoggerClass(String cls) {
        Class<?> loaded;
        // Log2 is matched by name before any class loading.
        if (Intrinsics.areEqual(cls, Log2.class.getName())) {
            return true;
        }
        try {
            // Loaded with initialize set to false so static initializers do not run; any loading
            // failure counts as not a logger.
            loaded = Class.forName(cls, false, this.getClass().getClassLoader());
        } catch (Throwable error) {
            return false;
        }

        return Logger.class.isAssignableFrom(loaded);
    }

    private final String stripPackage(String tag, String fqn) {
        String prefix = tag + ".";
        // Case-sensitive; tag com.pelnoria.apeapp turns com.pelnoria.apeapp.core.io.IOChannel into
        // core.io.IOChannel, and a name that does not match is returned unchanged.
        return kotlin.text.StringsKt.startsWith(fqn, prefix, false) ? fqn.substring(prefix.length()) : fqn;
    }

    @Override
    public void debug(kotlin.jvm.functions.Function0<String> msg) {
        this.log(LogLevel.DEBUG, msg);
    }

    @Override
    public void info(kotlin.jvm.functions.Function0<String> msg) {
        this.log(LogLevel.INFO, msg);
    }

    @Override
    public void trace(kotlin.jvm.functions.Function0<String> msg) {
        // Trace shares the DEBUG level, so it passes the threshold exactly when debug does.
        this.log(LogLevel.DEBUG, msg);
    }

    @Override
    public void warn(kotlin.jvm.functions.Function0<String> msg) {
        this.log(LogLevel.WARNING, msg);
    }


    /**
     * Nothing to release here; subclasses that hold resources override this.
     */
    @Override
    public void close() {
    }

    @Override
    public void traceDefault() { Logger.Tracing.traceDefault(this); }


}
