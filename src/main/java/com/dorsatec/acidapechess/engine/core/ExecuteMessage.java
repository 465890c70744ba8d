package com.dorsatec.acidapechess.engine.core;

import f.m0.d.s;

/**
 * Trace text for an engine launch. A null working directory prints as "null".
 */
final class ExecuteMessage extends s<String> implements f.m0.c.a<String> {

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
