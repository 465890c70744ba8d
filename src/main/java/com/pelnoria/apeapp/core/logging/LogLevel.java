/*
 * Ordered severity levels with numeric values that BaseLogger compares against its threshold, plus
 * a default of INFO.
 */
package com.pelnoria.apeapp.core.logging;

public enum LogLevel {
    DEBUG(0),
    INFO(1),
    WARNING(2),
    ERROR(3);

    public static final LogLevel.LogLevelCompanion Companion = new LogLevel.LogLevelCompanion((kotlin.jvm.internal.DefaultConstructorMarker) null);
    private static final LogLevel DEFAULT;
    /**
     * Rises with severity from 0 for DEBUG to 3 for ERROR; a message passes when its value is at
     * least the threshold's.
     */
    private final int value;


    public static final LogLevel getDefaultLevel() {
        return DEFAULT;
    }

    LogLevel(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    public static final class LogLevelCompanion {

        public final com.pelnoria.apeapp.core.logging.LogLevel getDefault() { return LogLevel.getDefaultLevel(); }


        private LogLevelCompanion() {
        }


        public LogLevelCompanion(kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

    }

    static {
        // Set in the static block, after the constants exist, since DEFAULT refers to INFO.
        DEFAULT = INFO;
    }
}
