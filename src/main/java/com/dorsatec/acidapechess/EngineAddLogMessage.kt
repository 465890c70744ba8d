/*
 * Builds, on each call, a log line naming the engine and its version code.
 */
package com.dorsatec.acidapechess

import com.dorsatec.acidapechess.engine.locator.OpenExchangeEngine

internal class EngineAddLogMessage(
    private val engine: OpenExchangeEngine,
) : () -> String {
    /**
     * For example, name Stockfish and version 12 give "adding new Open Exchange engine Stockfish
     * (version 12)".
     */
    override fun invoke(): String = buildString {
        append("adding new Open Exchange engine ")
        append(engine.name)
        append(" (version ")
        append(engine.versionCode)
        append(")")
    }
}
