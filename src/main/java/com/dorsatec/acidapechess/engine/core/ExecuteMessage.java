/*
 * Lazily builds the trace text for an engine launch. invoke joins the given path with the engine's
 * working directory as read at call time, so the string is only assembled when the logger runs it.
 */
package com.dorsatec.acidapechess.engine.core;

import kotlin.jvm.internal.Lambda;

final class ExecuteMessage extends Lambda<String> implements kotlin.jvm.functions.Function0<String> {

    @Override
    public final String invoke() {
        return "executing engine " + this.path + " (working directory: " + this.engine.getWorkingDirectory() +  ')';
    }


    final String path;
    final ExecutableEngine engine;

    ExecuteMessage(String path, ExecutableEngine engine) {
        super(0);
        this.path = path;
        this.engine = engine;
    }
}
