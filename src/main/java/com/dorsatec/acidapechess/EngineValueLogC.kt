package com.dorsatec.acidapechess

import com.dorsatec.acidapechess.engine.core.EngineException

/**
 * Supplies a log line made of the engine exception's toString text, produced when invoked.
 */
internal class EngineValueLogC(private val exception: EngineException) : () -> String {

    override fun invoke(): String {
        return exception.toString()
    }
}
