package com.dorsatec.acidapechess

import com.dorsatec.acidapechess.engine.core.EngineException

/**
 * Supplies a log line equal to the engine exception's toString text, built lazily on invoke.
 */
internal class EngineValueLogE(private val exception: EngineException) : () -> String {

    override fun invoke(): String {
        return exception.toString()
    }
}
