/*
 * Immutable pair of a progress value and its maximum, compared by both fields.
 */
package com.pelnoria.apeapp.core;

public final class Progress {
    public static final Companion Companion = new Companion(null);
    /**
     * A shared zero/zero instance; since Progress is immutable, it can be reused.
     */
    private static final Progress EMPTY = new Progress(0, 0);
    private final int max;
    private final int value;

    /**
     * There is no range check: value may exceed max, and either may be negative.
     */
    public Progress(int value, int max) {
        this.value = value;
        this.max = max;
    }

    public final int getMax() {
        return this.max;
    }

    public final int getValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Progress)) {
            return false;
        }
        Progress progress = (Progress) obj;
        return this.value == progress.value && this.max == progress.max;
    }

    @Override
    public int hashCode() {
        // For example, Progress(2, 5) hashes to 2*31+5 = 67; equal pairs always hash alike.
        return (this.value * 31) + this.max;
    }

    @Override
    public String toString() {
        return "Progress(value=" + this.value + ", max=" + this.max + ")";
    }


    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
