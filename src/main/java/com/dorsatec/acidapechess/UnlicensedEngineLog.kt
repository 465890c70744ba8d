package com.dorsatec.acidapechess

/**
 * Supplies a log line naming an engine that is skipped because it is unlicensed.
 */
internal class UnlicensedEngineLog(private val engine: EngineManager.EngineState) : () -> String {

    override fun invoke(): String {
        return "not loading engine ${engine.name}: the engine is unlicensed"
    }
}
