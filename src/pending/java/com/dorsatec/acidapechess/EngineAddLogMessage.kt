package com.dorsatec.acidapechess

import e.c.a.a.a

internal class EngineAddLogMessage(
    private val engine: a,
) : () -> String {
    /**
     * The text is built anew on every invoke, not at construction.
     */
    override fun invoke(): String = buildString {
        append("adding new Open Exchange engine ")
        append(engine.d())
        append(" (version ")
        append(engine.g())
        append(")")
    }
}
