package com.dorsatec.acidapechess

import com.dorsatec.acidapechess.engine.core.EngineException

/**
 * Supplies a log line that is the engine exception's toString text, computed when invoked.
 */
internal class EngineToStringLog(private val exception: EngineException) : () -> String {

    override fun invoke(): String {
        return exception.toString()
    }
}
