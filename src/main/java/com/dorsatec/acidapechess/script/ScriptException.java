/*
 * Checked error raised by ScriptInterpreter, whose run rewraps it with the failing line number.
 */
package com.dorsatec.acidapechess.script;

public final class ScriptException extends Exception {
    public ScriptException(String message, Throwable cause) {
        super(message, cause);
    }
}
