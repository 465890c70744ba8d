package com.dorsatec.acidapechess

import com.dorsatec.acidapechess.engine.core.EngineException

/**
 * Supplies a log line that is exactly the engine exception's toString, evaluated on each invoke.
 */
internal class EngineValueLogD(private val exception: EngineException) : () -> String {

    override fun invoke(): String {
        return exception.toString()
    }
}
