/*
 * Supplies a log line made of the engine exception's toString text, produced when invoked.
 */
package com.dorsatec.acidapechess

import com.dorsatec.acidapechess.engine.core.EngineException

internal class EngineLogC(private val exception: EngineException) : () -> String {

    override fun invoke(): String {
        return exception.toString()
    }
}
