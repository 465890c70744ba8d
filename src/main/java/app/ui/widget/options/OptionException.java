/*
 * Checked exception reporting a start option of the wrong type.
 */
package app.ui.widget.options;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OptionException extends Exception {
    public OptionException(String message, Throwable cause) {
        super(message, cause);
    }

    public OptionException(String message, Throwable cause, int mask, DefaultConstructorMarker marker) {
        // Bit 1 drops the message and bit 2 drops the cause; a mask of 2 keeps the message only.
        this((mask & 1) != 0 ? null : message, (mask & 2) != 0 ? null : cause);
    }
}
