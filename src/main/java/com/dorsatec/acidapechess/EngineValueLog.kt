package com.dorsatec.acidapechess

import com.dorsatec.acidapechess.engine.core.EngineException

/**
 * Supplies a log line holding only the engine exception's toString text, read at invoke time.
 */
internal class EngineValueLog(private val exception: EngineException) : () -> String {

    override fun invoke(): String {
        return exception.toString()
    }
}
