package com.dorsatec.acidapechess

internal class EngineCloseLog(private val engine: EngineBackend) : () -> String {

    override fun invoke(): String {
        // engineName is read at invoke time, not when the log is built.
        return "closing engine ${engine.engineName}"
    }
}
